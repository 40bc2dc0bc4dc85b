CREATE TABLE Content_Data (_id INTEGER PRIMARY KEY AUTOINCREMENT, content_id INTEGER, sectionid INTEGER, catid INTEGER, content_title TEXT, content_title_guj TEXT, content_title_hin TEXT, content_text TEXT, content_date TEXT, content_lang INTEGER, content_by TEXT, content_img TEXT, content_audio TEXT, status TEXT, content_srno INTEGER, content_common_title TEXT, content_utube_url TEXT, url_name TEXT);
CREATE TABLE Content_Data_Sections (_id INTEGER PRIMARY KEY AUTOINCREMENT, sectionid INTEGER, section_name TEXT);
CREATE TABLE Content_Data_Images (_id INTEGER PRIMARY KEY AUTOINCREMENT, imagid INTEGER, content_id INTEGER, img_tag TEXT, imgtext TEXT, imgfile TEXT);

INSERT INTO Content_Data_Sections (sectionid, section_name) VALUES (1, 'Conversations');

INSERT INTO Content_Data (content_id, sectionid, catid, content_title, content_title_guj, content_title_hin, content_text, content_date, content_lang, content_by, content_img, content_audio, status, content_srno, content_common_title, content_utube_url, url_name) VALUES
 (101, 1, 1, 'On Surrender', 'શરણાગતિ વિશે', 'समर्पण के बारे में', 'Surrender is not defeat; it is trust.', '2020-04-10 00:00:00', 1, 'Kiran', '', '', 'A', 1, 'On Surrender', '', 'on-surrender'),
 (102, 1, 1, 'On Patience', 'ધીરજ વિશે', 'धैर्य के बारे में', 'ધીરજ એ શ્રદ્ધાનું ફળ છે.', '2020-05-02 00:00:00', 2, 'કિરણ', '', '', 'A', 2, 'On Patience', '', 'on-patience'),
 (103, 1, 1, 'On Joy', 'આનંદ વિશે', 'आनंद के बारे में', 'Joy is the fragrance of a quiet heart.', '2020-06-21 00:00:00', 1, 'Kiran', '', '', 'A', 3, 'On Joy', '', 'on-joy');

INSERT INTO Content_Data_Images (imagid, content_id, img_tag, imgtext, imgfile) VALUES (1, 101, '[img1]', 'A lamp of trust', 'lamp.png');
