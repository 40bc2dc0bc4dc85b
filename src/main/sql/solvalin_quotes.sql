CREATE TABLE quotes (_id INTEGER PRIMARY KEY AUTOINCREMENT, dbid INTEGER, cat_id INTEGER, quote_text TEXT, quote_by TEXT, quote_img TEXT, quote_audio TEXT, quote_lang INTEGER, quote_date TEXT, quote_title TEXT, status TEXT, utube_url TEXT, quoteno TEXT, eseq TEXT, hseq TEXT, gseq TEXT, eng_trans TEXT, url_name TEXT);
CREATE TABLE truths (_id INTEGER PRIMARY KEY AUTOINCREMENT, dbid INTEGER, cat_id INTEGER, msg_title TEXT, msg_text TEXT, msg_audio TEXT, msg_lang INTEGER, msg_date TEXT);

INSERT INTO quotes (dbid, cat_id, quote_text, quote_by, quote_img, quote_audio, quote_lang, quote_date, quote_title, status, utube_url, quoteno, eseq, hseq, gseq, eng_trans, url_name) VALUES
 (1, 1, 'Prayer is the bridge between the heart and the Lord.', 'Sant Sri Devi', 'quote_1.png', 'https://www.youtube.com/watch?v=quote0001', 1, '10/01/2020 00:00:00', 'The Bridge of Prayer', 'A', '', '1', '1', '', '', '', 'bridge-of-prayer'),
 (2, 2, 'ભક્તિ એ જ સાચી શક્તિ છે.', 'સંત શ્રી દેવી', '', '', 2, '15/02/2020 00:00:00', 'ભક્તિ એ જ શક્તિ', 'A', '', '2', '', '', '1', 'Devotion alone is true strength.', 'bhakti-ej-shakti'),
 (3, 3, 'गुरु का प्रकाश हर अंधेरे को मिटा देता है।', 'संत श्री देवी', '', '', 3, '20/03/2020 00:00:00', 'गुरु का प्रकाश', 'A', '', '3', '', '1', '', 'The Guru''s light ends every darkness.', 'guru-ka-prakash'),
 (4, 2, 'Love without measure is the measure of love.', 'Sant Sri Devi', '', '', 1, '25/04/2020 00:00:00', 'Love Without Measure', 'A', '', '4', '2', '', '', '', 'love-without-measure'),
 (5, 1, 'પ્રાર્થનાનો સમય એ પ્રભુ સાથેનો સમય છે.', 'સંત શ્રી દેવી', '', 'https://www.youtube.com/watch?v=quote0005', 2, '30/05/2020 00:00:00', 'પ્રાર્થનાનો સમય', 'A', '', '5', '', '', '2', 'The time of prayer is time with the Lord.', 'prarthanano-samay');

INSERT INTO truths (dbid, cat_id, msg_title, msg_text, msg_audio, msg_lang, msg_date) VALUES
 (1, 1, 'The Truth of Prayer', 'The Lord hears every sincere prayer.
 His silence is an answer too.', '0', 1, '01-Mar-2020'),
 (2, 2, 'ભક્તિનું સત્ય', 'સાચી ભક્તિ કંઈ માગતી નથી.
 તે ફક્ત આપે છે.', 'truth_2.mp3', 2, '08-Mar-2020'),
 (3, 3, 'गुरु का सत्य', 'गुरु वही है जो भीतर का दीप जलाए।', '0', 3, '15-Mar-2020'),
 (4, 2, 'The Truth of Love', 'Love is the only wealth that grows when given away.', '0', 1, '22-Mar-2020');
