-- Tables of the host application that TerrabyteExternalClientFactory.getServerInfo reads,
-- with only the columns its SQL names. (On H2 2.x open the database with ;NON_KEYWORDS=KEY.)
CREATE TABLE operators (
  operator   VARCHAR(64),
  loiginid   VARCHAR(64)
);

CREATE TABLE profile (
  name       VARCHAR(64),
  key        VARCHAR(64),
  operatorid VARCHAR(64),
  num_value  INTEGER
);

CREATE TABLE tb_servers (
  id         INTEGER,
  host       VARCHAR(255),
  port       INTEGER
);

CREATE TABLE namedvalues (
  id         VARCHAR(64),
  charvalue  VARCHAR(255),
  intvalue   INTEGER
);
