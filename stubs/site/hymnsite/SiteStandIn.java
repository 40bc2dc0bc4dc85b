/*
 * Requests are routed by path prefix. Service calls get XML built by element() around the status
 * tags. Hymn texts, pictures and section pages come from site-data.xml or files/. A missing entry
 * or file yields a 404 with no body. The daily hymn and quote are picked by a Random seeded with
 * the epoch day, so they stay the same all day. Favourites live in one map keyed "kind:email" and
 * are read and written only in synchronized methods, because the HTTP server may call in from its
 * own threads.
 */
package hymnsite;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeSet;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Stand-in for the app's site (GlobalData.URLDomain), which can't be had here: a plain JDK HTTP
 * server on 127.0.0.1 that answers the app's /app-services/*.aspx calls in the site's XML, computed
 * from site-data.xml beside it, serves the files those answers name (hymn texts under
 * /bhajan/text/, pictures under /content_img/ from files/) and plain pages of the site's sections.
 * Favourites are kept in memory, per user. Start it with start(port) (0 = any free port) and point
 * the app at url().
 */
public class SiteStandIn {

    private static final File HOME = new File("stubs/site");

    private final HttpServer server;
    private final Element site;
    private final Map<String, Set<Integer>> favourites = new HashMap<>();

    private SiteStandIn(int port) throws Exception {
        site = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(HOME, "site-data.xml")).getDocumentElement();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static SiteStandIn start(int port) throws Exception {
        return new SiteStandIn(port);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
        byte[] body = null;
        String type = "text/html; charset=utf-8";
        if (path.startsWith("/app-services/")) {
            body = ("<?xml version=\"1.0\" encoding=\"utf-8\"?>" + service(path.substring(14), query(exchange), base)).getBytes(StandardCharsets.UTF_8);
            type = "text/xml; charset=utf-8";
        } else if (path.startsWith("/bhajan/text/")) {
            Element hymn = find("hymn", "BhajNo", path.substring(13).replace(".txt", ""));
            body = hymn == null ? null : value(hymn, "text").getBytes(StandardCharsets.UTF_8);
            type = "text/plain; charset=utf-8";
        } else if (path.startsWith("/content_img/")) {
            File file = new File(HOME, "files/" + new File(path).getName());
            body = file.isFile() ? Files.readAllBytes(file.toPath()) : null;
            type = "image/png";
        } else {
            Element page = find("page", "path", path);
            if (page != null) {
                String title = escape(page.getAttribute("title"));
                body = ("<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1><p>"
                        + escape(page.getTextContent()) + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
            }
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    private String service(String name, Map<String, String> q, String base) {
        String email = q.getOrDefault("email", "");
        switch (name) {
            case "get_random_data.aspx": {
                Random day = new Random(LocalDate.now().toEpochDay());
                List<Element> hymns = all("hymn");
                List<Element> quotes = all("quote");
                Element hymn = hymns.get(day.nextInt(hymns.size()));
                Element quote = quotes.get(day.nextInt(quotes.size()));
                return "<RandomData>" + answer("HymnDetail", "title", value(hymn, "uni_title"), "file_name", value(hymn, "BhajNo") + ".txt",
                        "author", "Sant Sri Devi", "lang_id", value(hymn, "lang_id"), "BhajNo", value(hymn, "BhajNo"), "read_count", "0",
                        "status", "A", "online_audio_file", "", "eng_text", value(hymn, "eng_text"), "image", "",
                        "uni_title", value(hymn, "uni_title"), "utube_url", value(hymn, "utube_url"), "utube_img", "",
                        "utube_name", value(hymn, "uni_title"), "eng_title", value(hymn, "eng_title"),
                        "bhajan_date", value(hymn, "bhajan_date"), "uni_file", base + "/bhajan/text/" + value(hymn, "BhajNo") + ".txt",
                        "mark_fav", marked(email, "hymn", value(hymn, "BhajNo")))
                        + answer("QuoteDetail", "qid", value(quote, "dbid"), "qcat_id", value(quote, "cat_id"),
                        "quote_text", value(quote, "quote_text"), "quote_by", value(quote, "quote_by"),
                        "quote_img", picture(base, value(quote, "quote_img")), "quote_audio", "", "quote_lang", value(quote, "quote_lang"),
                        "quote_date", value(quote, "online_date"), "qstatus", "A", "qread_count", "0",
                        "quote_title", value(quote, "quote_title"), "qutube_url", value(quote, "quote_audio"), "qutube_img", "",
                        "qutube_name", value(quote, "quote_title"), "quoteno", value(quote, "quoteno"),
                        "mark_fav", marked(email, "quote", value(quote, "dbid"))) + "</RandomData>";
            }
            case "get_bhaj_urls.aspx": {
                Element hymn = find("hymn", "BhajNo", q.get("bhajno"));
                if (hymn == null) {
                    return failure("HymnDetail", "NOTFOUND", "Hymn no. " + q.get("bhajno") + " was not found.");
                }
                return answer("HymnDetail", "FileName", value(hymn, "BhajNo") + ".txt", "audio_file", "", "bhaj_image", "",
                        "uni_file", base + "/bhajan/text/" + value(hymn, "BhajNo") + ".txt", "utube_url", value(hymn, "utube_url"),
                        "bhajan_date", value(hymn, "bhajan_date"), "utube_img", "", "utube_name", value(hymn, "uni_title"),
                        "eng_text", value(hymn, "eng_text"), "mark_fav", marked(email, "hymn", q.get("bhajno")));
            }
            case "get_quote_urls.aspx": {
                Element quote = find("quote", "dbid", q.get("dbid"));
                if (quote == null) {
                    return failure("QuoteDetail", "NOTFOUND", "Quote no. " + q.get("dbid") + " was not found.");
                }
                return answer("QuoteDetail", "quote_text", value(quote, "quote_text"), "quote_audio", "",
                        "quote_image", picture(base, value(quote, "quote_img")), "utube_url", value(quote, "quote_audio"),
                        "quote_date", value(quote, "online_date"), "utube_img", "", "utube_name", value(quote, "quote_title"),
                        "mark_fav", marked(email, "quote", q.get("dbid")));
            }
            case "get_truth_urls.aspx": {
                Element truth = find("truth", "dbid", q.get("dbid"));
                if (truth == null) {
                    return failure("TruthDetail", "NOTFOUND", "Truth no. " + q.get("dbid") + " was not found.");
                }
                return answer("TruthDetail", "msg_text", value(truth, "msg_text"), "msg_audio", value(truth, "msg_audio"),
                        "msg_img", picture(base, value(truth, "msg_img")), "utube_url", value(truth, "utube_url"),
                        "msg_date", value(truth, "msg_date"), "utube_img", "", "utube_name", value(truth, "msg_date"),
                        "mark_fav", marked(email, "truth", q.get("dbid")));
            }
            case "get_art_online_details.aspx": {
                Element art = find("article", "content_id", q.get("artno"));
                if (art == null) {
                    return failure("ArtDetail", "NOTFOUND", "Conversation no. " + q.get("artno") + " was not found.");
                }
                StringBuilder images = new StringBuilder();
                for (Element image : children(art, "image")) {
                    images.append(element("ContentImage", "image_tag", value(image, "img_tag"), "imgtext", value(image, "imgtext"),
                            "imgfile", value(image, "imgfile")));
                }
                return "<ArtOnline>" + answer("ArtDetail", "content_id", value(art, "content_id"), "sectionid", value(art, "sectionid"),
                        "catid", value(art, "catid"), "content_title", value(art, "content_title"),
                        "content_title_guj", value(art, "content_title_guj"), "content_title_hin", value(art, "content_title_hin"),
                        "content_text", value(art, "content_text"), "content_date", value(art, "content_date"),
                        "content_lang", value(art, "content_lang"), "content_by", value(art, "content_by"),
                        "content_img", picture(base, value(art, "content_img")), "content_audio", "", "status", "A",
                        "read_count", "0", "lockid", "0", "mark_fav", marked(email, "article", q.get("artno")),
                        "content_common_title", value(art, "content_common_title"),
                        "content_utube_url", value(art, "content_utube_url"), "content_utube_img", "")
                        + images + "</ArtOnline>";
            }
            case "mark_fav.aspx":
                return mark("HymnMark", email, "hymn", "BhajNo", q.get("bhajno"), q.get("mark"));
            case "mark_quote_fav.aspx":
                return mark("QuoteMark", email, "quote", "dbid", q.get("bhajno"), q.get("mark"));
            case "mark_truth_fav.aspx":
                return mark("TruthMark", email, "truth", "dbid", q.get("dbid"), q.get("mark"));
            case "mark_fav_content.aspx":
                return mark("HymnMark", email, "article", "content_id", q.get("bhajno"), q.get("mark"));
            case "get_fav_list.aspx":
                if (find("user", "email", email) == null) {
                    return failure("HymnFavList", "NOUSER", "Please sign in to see your favourites.");
                }
                return answer("HymnFavList", "favlist", favouriteList(email, "hymn"), "favlist_quote", favouriteList(email, "quote"));
            case "get_utube_list.aspx": {
                StringBuilder links = new StringBuilder();
                for (Element hymn : all("hymn")) {
                    if (!value(hymn, "utube_url").equals("")) {
                        links.append(element("UTHymn", "BhajNo", value(hymn, "BhajNo"), "UTURL", videoId(value(hymn, "utube_url"))));
                    }
                }
                for (Element quote : all("quote")) {
                    if (!value(quote, "quote_audio").equals("")) {
                        links.append(element("UTQuote", "quote_id", value(quote, "dbid"), "UTURL_quote", videoId(value(quote, "quote_audio"))));
                    }
                }
                return answer("HymnUTubeList").replace("</HymnUTubeList>", links + "</HymnUTubeList>");
            }
            case "send_forgot.aspx":
                if (find("user", "email", email) == null) {
                    return failure("HymnSendForgot", "NOUSER", "No account was found with this email.");
                }
                return answer("HymnSendForgot");
            case "view_exp.aspx": {
                Element exp = find("exp", "id", q.get("expid"));
                if (exp == null) {
                    return failure("EXPDetails", "NOTFOUND", "This experience was not found.");
                }
                return answer("EXPDetails", fields(exp, "id", "name", "email", "comments", "title", "quali", "lang", "ename",
                        "hname", "gname", "etitle", "gtitle", "htitle", "subdate", "status"));
            }
            case "app_login.aspx": {
                Element user = find("user", "email", email);
                if (user == null) {
                    return failure("HymnLogin", "NOUSER", "No account was found with this email.");
                }
                if (value(user, "password").equals("")) {
                    return status("HymnLogin", "False", "SOCIAL", "This account was made with Google or Facebook.",
                            "gluser", value(user, "gluser"), "fbuser", value(user, "fbuser"));
                }
                if (!value(user, "password").equals(q.get("password"))) {
                    return failure("HymnLogin", "WRONGPASS", "The password is not right.");
                }
                return answer("HymnLogin", "user_title", value(user, "user_title"), "profilepic", "",
                        "first_name", value(user, "first_name"), "last_name", value(user, "last_name"), "uaddress", "",
                        "country", "", "mob_coun_code", value(user, "mob_coun_code"), "mobileno", value(user, "mobileno"),
                        "everify", "True", "mverify", "False", "uemail", email);
            }
            case "get_update_data.aspx": {
                if (!site.getAttribute("version").equals(q.get("vno"))) {
                    return failure("HymnDataUpdate", "NOVERSION", "There is no data for version " + q.get("vno") + ".");
                }
                StringBuilder rows = new StringBuilder();
                for (Element category : all("category")) {
                    rows.append(row("BhajanCat", category, "cat_id", "cat_name", "priority", "ename", "gname", "hname", "catimage"));
                }
                for (Element hymn : all("hymn")) {
                    rows.append(row("Bhajan", hymn, "dbid", "cat_id", "uni_title", "lang_id", "bhajan_date", "BhajNo", "audio_file",
                            "utube_url", "eng_title", "url_name"));
                }
                for (Element quote : all("quote")) {
                    rows.append(row("Quote", quote, "dbid", "cat_id", "quote_text", "quote_by", "quote_img", "quote_audio", "quote_lang",
                            "quote_date", "quote_title", "status", "utube_url", "quoteno", "eseq", "hseq", "gseq", "eng_trans", "url_name"));
                }
                for (Element art : all("article")) {
                    rows.append(row("Content", art, "content_id", "sectionid", "catid", "content_title", "content_title_guj",
                            "content_title_hin", "content_text", "content_date", "content_lang", "content_by", "content_img",
                            "content_audio", "status", "content_srno", "content_common_title", "content_utube_url", "url_name"));
                    for (Element image : children(art, "image")) {
                        rows.append(element("Image", "imagid", value(image, "imagid"), "content_id", value(art, "content_id"),
                                "img_tag", value(image, "img_tag"), "imgtext", value(image, "imgtext"), "imgfile", value(image, "imgfile")));
                    }
                }
                return answer("HymnDataUpdate").replace("</HymnDataUpdate>", rows + "</HymnDataUpdate>");
            }
            case "get_data_version.aspx":
                return element("DataVersion", "versionno", site.getAttribute("version"));
            default:
                return failure("Error", "NOSERVICE", "Unknown service " + name);
        }
    }

    /**
     * Marks (mark=True) or unmarks an item as a favourite of a known user.
     */
    private synchronized String mark(String root, String email, String kind, String idAttribute, String id, String mark) {
        if (find("user", "email", email) == null) {
            return failure(root, "NOUSER", "Please sign in again.");
        }
        if (find(kind, idAttribute, id) == null) {
            return failure(root, "NOTFOUND", "This item was not found.");
        }
        Set<Integer> marked = favourites.computeIfAbsent(kind + ":" + email, k -> new TreeSet<>());
        if ("True".equals(mark)) {
            marked.add(Integer.parseInt(id));
        } else {
            marked.remove(Integer.parseInt(id));
        }
        return answer(root);
    }

    private synchronized String marked(String email, String kind, String id) {
        Set<Integer> marked = favourites.get(kind + ":" + email);
        return marked != null && id != null && id.matches("\\d+") && marked.contains(Integer.parseInt(id)) ? "True" : "False";
    }

    private synchronized String favouriteList(String email, String kind) {
        Set<Integer> marked = favourites.getOrDefault(kind + ":" + email, new TreeSet<>());
        StringBuilder list = new StringBuilder();
        for (Integer id : marked) {
            list.append(list.length() == 0 ? "" : ",").append(id);
        }
        return list.toString();
    }

    /**
     * One catalogue row: the entry's fields under the column names the app stores them in.
     */
    private static String row(String tag, Element entry, String... columns) {
        return element(tag, fields(entry, columns));
    }

    private static String[] fields(Element entry, String... names) {
        String[] fields = new String[names.length * 2];
        for (int i = 0; i < names.length; i++) {
            fields[2 * i] = names[i];
            fields[2 * i + 1] = value(entry, names[i]);
        }
        return fields;
    }

    private static String videoId(String youtubeUrl) {
        return youtubeUrl.substring(youtubeUrl.indexOf("v=") + 2);
    }

    private static String picture(String base, String file) {
        return file.equals("") ? "" : base + "/content_img/" + file;
    }

    /**
     * A successful answer: the status tags the app reads first, then the given tag/value pairs.
     */
    private static String answer(String root, String... fields) {
        return status(root, "True", "", "", fields);
    }

    private static String failure(String root, String failCode, String message) {
        return status(root, "False", failCode, message);
    }

    private static String status(String root, String sucess, String failCode, String message, String... fields) {
        String[] all = new String[fields.length + 6];
        System.arraycopy(new String[]{"Sucess", sucess, "FailCode", failCode, "Message", message}, 0, all, 0, 6);
        System.arraycopy(fields, 0, all, 6, fields.length);
        return element(root, all);
    }

    static String element(String root, String... fields) {
        StringBuilder xml = new StringBuilder("<").append(root).append('>');
        for (int i = 0; i < fields.length; i += 2) {
            xml.append('<').append(fields[i]).append('>').append(escape(fields[i + 1])).append("</").append(fields[i]).append('>');
        }
        return xml.append("</").append(root).append('>').toString();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static Map<String, String> query(HttpExchange exchange) throws IOException {
        Map<String, String> q = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return q;
    }

    private List<Element> all(String tag) {
        return children(site, tag);
    }

    private static List<Element> children(Element parent, String tag) {
        List<Element> list = new ArrayList<>();
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && n.getNodeName().equals(tag)) {
                list.add((Element) n);
            }
        }
        return list;
    }

    private Element find(String tag, String attribute, String value) {
        for (Element e : all(tag)) {
            if (e.getAttribute(attribute).equals(value)) {
                return e;
            }
        }
        return null;
    }

    /**
     * A field of a data entry: its attribute, or else its child element's text.
     */
    static String value(Element e, String name) {
        if (e.hasAttribute(name)) {
            return e.getAttribute(name);
        }
        NodeList children = e.getElementsByTagName(name);
        return children.getLength() > 0 ? children.item(0).getTextContent() : "";
    }
}
