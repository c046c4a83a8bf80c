-- The tables and columns that DataGatherer reads. The program only reads them.
CREATE TABLE hunts (
    id uuid PRIMARY KEY
);

CREATE TABLE rounds (
    id uuid PRIMARY KEY,
    hunt_id uuid NOT NULL REFERENCES hunts (id)
);

-- extras holds a flat JSON object of strings, such as {"team": "Red"}.
CREATE TABLE participants (
    id uuid PRIMARY KEY,
    first text NOT NULL,
    last text NOT NULL,
    extras jsonb NOT NULL DEFAULT '{}'
);

CREATE TABLE licenses (
    id uuid PRIMARY KEY,
    participant_id uuid NOT NULL REFERENCES participants (id),
    hunt_id uuid NOT NULL REFERENCES hunts (id),
    eliminated boolean NOT NULL DEFAULT false
);

CREATE TABLE matches (
    id uuid PRIMARY KEY,
    round_id uuid NOT NULL REFERENCES rounds (id)
);

CREATE TABLE licenses_matches (
    license_id uuid NOT NULL REFERENCES licenses (id),
    match_id uuid NOT NULL REFERENCES matches (id),
    PRIMARY KEY (license_id, match_id)
);
