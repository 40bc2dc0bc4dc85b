CREATE TABLE Bhajan_Cat (_id INTEGER PRIMARY KEY AUTOINCREMENT, cat_id INTEGER, cat_name TEXT, priority INTEGER, ename TEXT, gname TEXT, hname TEXT, catimage TEXT);
CREATE TABLE Bhajan_Launguage (_id INTEGER PRIMARY KEY AUTOINCREMENT, lang_id INTEGER, launguage TEXT);
CREATE TABLE Bhajans (_id INTEGER PRIMARY KEY AUTOINCREMENT, dbid INTEGER, cat_id INTEGER, uni_title TEXT, lang_id INTEGER, bhajan_date TEXT, BhajNo INTEGER, audio_file TEXT, utube_url TEXT, eng_title TEXT, url_name TEXT);

INSERT INTO Bhajan_Cat (cat_id, cat_name, priority, ename, gname, hname, catimage) VALUES
 (1, 'Prayer', 1, 'Prayer', 'પ્રાર્થના', 'प्रार्थना', 'cat_prayer.jpg'),
 (2, 'Devotion', 2, 'Devotion', 'ભક્તિ', 'भक्ति', 'cat_devotion.jpg'),
 (3, 'Guru', 3, 'Guru', 'ગુરુ', 'गुरु', 'cat_guru.jpg'),
 (4, 'Festival', 4, 'Festival', 'ઉત્સવ', 'उत्सव', 'cat_festival.jpg');

INSERT INTO Bhajan_Launguage (lang_id, launguage) VALUES
 (1, 'English'),
 (2, 'ગુજરાતી (Gujarati)'),
 (3, 'हिन्दी (Hindi)');

INSERT INTO Bhajans (dbid, cat_id, uni_title, lang_id, bhajan_date, BhajNo, audio_file, utube_url, eng_title, url_name) VALUES
 (1, 1, 'Morning Prayer', 1, '05-Jan-2019', 11, '', 'https://www.youtube.com/watch?v=hymn0011', '', 'morning-prayer'),
 (2, 1, 'પ્રભુ તારી કૃપા', 2, '12-Feb-2019', 12, '', '', 'Lord, Your Grace', 'prabhu-tari-krupa'),
 (3, 2, 'Song of Devotion', 1, '20-Mar-2019', 13, '', 'https://www.youtube.com/watch?v=hymn0013', '', 'song-of-devotion'),
 (4, 2, 'ભક્તિનો દીવો', 2, '02-Apr-2019', 14, '', 'https://www.youtube.com/watch?v=hymn0014', 'The Lamp of Devotion', 'bhaktino-divo'),
 (5, 2, 'प्रेम की धारा', 3, '18-May-2019', 15, '', '', 'Stream of Love', 'prem-ki-dhara'),
 (6, 3, 'Guru, Light of My Life', 1, '30-Jun-2019', 16, '', '', '', 'guru-light-of-my-life'),
 (7, 3, 'ગુરુ શરણ', 2, '14-Jul-2019', 17, '', '', 'Refuge in the Guru', 'guru-sharan'),
 (8, 4, 'दीपों का उत्सव', 3, '25-Oct-2019', 18, '', 'https://www.youtube.com/watch?v=hymn0018', 'Festival of Lamps', 'deepon-ka-utsav');
