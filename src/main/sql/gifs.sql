-- gifs.db: the app's own sample of GIF captions. The build makes the SQLite file
-- src/main/assets/gifs.db is copied from (sqlite3 gifs.db < this file). A GIF's address is built
-- from its subcategory's sectionId and url: gifs/<sectionId>/<mid>-<url>.gif.
PRAGMA user_version = 1;

CREATE TABLE pageinfo (subsectionname TEXT, subsectionid INTEGER PRIMARY KEY, sectionId TEXT, url TEXT);
CREATE TABLE messages (mid INTEGER PRIMARY KEY, message TEXT, favorite INTEGER NOT NULL DEFAULT 0);
CREATE TABLE messagedetails (mid INTEGER, subsectionid INTEGER);

INSERT INTO pageinfo VALUES
 ('Miss You', 1, 'friendship', 'miss-you'),
 ('Friendship Day', 2, 'friendship', 'friendship-day'),
 ('Best Friends', 3, 'friendship', 'best-friends');

INSERT INTO messages (mid, message) VALUES
 (2001, 'Missing you more than words can say.'),
 (2002, 'Come back soon, friend!'),
 (2003, 'Every day without you feels long.'),
 (2004, 'Sending a hug across the miles.'),
 (2005, 'Happy Friendship Day!'),
 (2006, 'Friends forever, today and always.'),
 (2007, 'Cheers to us on Friendship Day!'),
 (2008, 'Thank you for being my friend.'),
 (2009, 'A day to celebrate you.'),
 (2010, 'Best friends, best times.'),
 (2011, 'You and me against the world.'),
 (2012, 'My best friend, my favourite person.'),
 (2013, 'Partners in crime since day one.'),
 (2014, 'Best friends never say goodbye.');

INSERT INTO messagedetails VALUES
 (2001, 1), (2002, 1), (2003, 1), (2004, 1),
 (2005, 2), (2006, 2), (2007, 2), (2008, 2), (2009, 2),
 (2010, 3), (2011, 3), (2012, 3), (2013, 3), (2014, 3);
