/*
 * Maps a hymn-portal web link to an app screen code plus the identifiers that screen needs.
 * ProcessDeepLink first reduces the link to a lowercase path. It then tests that path against an
 * ordered chain of path patterns. For some patterns it parses a query value and checks or resolves
 * it through the local database adapters. Results are written into the receiver's own fields and
 * then copied into a new GetDeepLink that is returned. These fields are never reset, so a second
 * call on the same instance can carry over values from the first.
 */
package solvalin.hymnapp;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public class GetDeepLink {

    /**
     * Each field starts empty and is set only by the branch that matches, so fields unrelated to
     * that branch keep whatever they already held.
     */
    String SectionPrefix = "";
    String BhajNo = "";
    String CatID = "";
    String CatName = "";
    String LangId = "";
    String ExpId = "";

    public GetDeepLink ProcessDeepLink(String Url, Context appcontext, String applang) {
        Uri DeeplinkURL;
        GetDeepLink dl = new GetDeepLink();

        String FinalUrl = Url.trim().toLowerCase().replace("https://", "").replace("http://", "").trim();
        FinalUrl = FinalUrl.replace("www.hymnportal.example", "").replace("hymnportal.example", "");

        InnerkarmaBhajDBAdapter dbadp;

        // Branch order matters because every test uses contains: bhajanlist.aspx and audio.aspx
        // must be checked before the general /bhajan/category/ test, which would otherwise catch
        // them.
        if (FinalUrl.toLowerCase().contains("/bhajan/category/bhajanlist.aspx")) {
            // Default for the list page; it becomes VIWCAT or VIWLAN only when the query value
            // parses and the database has a matching entry.
            SectionPrefix = "ALLHM";
            if (FinalUrl.toLowerCase().contains("/bhajan/category/bhajanlist.aspx?catid")) {
                DeeplinkURL = Uri.parse(FinalUrl);
                String v = DeeplinkURL.getQueryParameter("catid");

                if (v != null && !v.equals("")) {
                    int CatId = 0;
                    try {
                        CatId = Integer.parseInt(v);
                        dbadp = new InnerkarmaBhajDBAdapter(appcontext);
                        BhajanCat bhajancatobj = dbadp.getCatData(CatId);
                        if (bhajancatobj != null) {
                            SectionPrefix = "VIWCAT";
                            CatID = String.valueOf(CatId);

                            // Picks the category name in the app language; any code other than en,
                            // gu or hi falls back to getCat_name.
                            if (applang.equals("en")) {
                                CatName = bhajancatobj.getEname();
                            } else if (applang.equals("gu")) {
                                CatName = bhajancatobj.getGname();
                            } else if (applang.equals("hi")) {
                                CatName = bhajancatobj.getHname();
                            } else {
                                CatName = bhajancatobj.getCat_name();
                            }
                        }
                    } catch (Exception e) {
                        // A non-numeric catid such as "abc" ends up here and leaves SectionPrefix
                        // at ALLHM.
                        e.printStackTrace();
                    }
                }
            } else if (FinalUrl.toLowerCase().contains("/bhajan/category/bhajanlist.aspx?langid")) {
                DeeplinkURL = Uri.parse(FinalUrl);
                String v = DeeplinkURL.getQueryParameter("langid");

                if (v != null && !v.equals("")) {
                    try {
                        int langid = Integer.parseInt(v);

                        Cursor cur;
                        dbadp = new InnerkarmaBhajDBAdapter(appcontext);
                        cur = dbadp.FetchLangData(langid);
                        // A language counts as valid when its cursor has at least one row; the
                        // cursor is closed whether or not it had rows.
                        if (cur != null && cur.getCount() > 0) {
                            SectionPrefix = "VIWLAN";
                            LangId = String.valueOf(langid);
                        }
                        if (cur != null) {
                            cur.close();
                        }
                    } catch (NumberFormatException e) {
                        // Only a number format error is caught here, so any other failure from the
                        // adapter propagates to the caller.
                        e.printStackTrace();
                    }
                }
            }
        } else if (FinalUrl.toLowerCase().contains("/bhajan/category/audio.aspx")) {
            SectionPrefix = "AUDHM";
        } else if (FinalUrl.toLowerCase().contains("/bhajan/category/")) {
            SectionPrefix = "CATHM";
        } else if (FinalUrl.toLowerCase().contains("/bhajan/language/")) {
            SectionPrefix = "LANHM";
        } else if (FinalUrl.toLowerCase().contains("/conv_para/")) {
            // Any /conv_para/ link yields at least CONVPARA; only a numeric id or a non-empty
            // title moves it to VWCONVPARA.
            if (FinalUrl.toLowerCase().contains("/conv_para/list.aspx")) {
                SectionPrefix = "CONVPARA";
            } else if (FinalUrl.toLowerCase().contains("/conv_para/default.aspx?id=") || FinalUrl.toLowerCase().contains("/conv_para/?id=")) {
                SectionPrefix = "CONVPARA";

                DeeplinkURL = Uri.parse(FinalUrl);
                String v = DeeplinkURL.getQueryParameter("id");

                if (v != null && !v.equals("")) {
                    int ExpID = 0;
                    try {
                        // The parse only checks that id is numeric; ExpId keeps the original text,
                        // so "007" stays "007" rather than becoming "7".
                        ExpID = Integer.parseInt(v);
                        SectionPrefix = "VWCONVPARA";
                        ExpId = v;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (FinalUrl.toLowerCase().contains("/conv_para/default.aspx?title=") || FinalUrl.toLowerCase().contains("/conv_para/?title=")) {
                SectionPrefix = "CONVPARA";

                DeeplinkURL = Uri.parse(FinalUrl);
                String v = DeeplinkURL.getQueryParameter("title");

                if (v != null && !v.equals("")) {
                    try {
                        SectionPrefix = "VWCONVPARA";
                        // ExpId stays "0" when the title lookup returns null, while SectionPrefix
                        // is still VWCONVPARA.
                        ExpId = "0";

                        InnerKarmaContentDBAdapter ikadp = new InnerKarmaContentDBAdapter(appcontext);
                        String cidstring = ikadp.getCIDByURLNAME(v, "1");
                        if (cidstring != null) {
                            ExpId = cidstring;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                SectionPrefix = "CONVPARA";
            }
        } else if (FinalUrl.toLowerCase().contains("/quotes/")) {
            if (FinalUrl.toLowerCase().contains("/quotes/list.aspx")) {
                SectionPrefix = "QUOTES";
            } else if (FinalUrl.toLowerCase().contains("/quotes/detail.aspx")) {
                SectionPrefix = "QUOTES";

                Uri urlquery = Uri.parse(FinalUrl);
                // Both query values are read; the quoteid block runs first, and the title block,
                // when a title is present, overwrites its SectionPrefix and ExpId.
                String v = urlquery.getQueryParameter("quoteid");
                String t = urlquery.getQueryParameter("title");

                if (v != null && !v.equals("")) {
                    int ExpID = 0;
                    try {
                        ExpID = Integer.parseInt(v);
                        SectionPrefix = "VWQUOTE";
                        ExpId = v;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (t != null && !t.equals("")) {
                    try {
                        // The quote is looked up by its title, whether or not a quoteid came too.
                        SectionPrefix = "VWQUOTE";
                        ExpId = v;
                        InnerkarmaQuoteDBAdapter dbadp1 = new InnerkarmaQuoteDBAdapter(appcontext);
                        String quidstring = dbadp1.getQIDByURLNAME(t);
                        if (quidstring != null) {
                            ExpId = quidstring;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                SectionPrefix = "QUOTES";
            }
        } else if (FinalUrl.toLowerCase().contains("/bhajan/prastavna/details.aspx")) {
            SectionPrefix = "TEACH";
        } else if (FinalUrl.toLowerCase().contains("/about/")) {
            SectionPrefix = "ABTKA";
        } else if (FinalUrl.toLowerCase().contains("/book/")) {
            SectionPrefix = "PUBLI";
        } else if (FinalUrl.toLowerCase().contains("/gallery/")) {
            SectionPrefix = "IMGAL";
        } else if (FinalUrl.toLowerCase().contains("/feedback/")) {
            SectionPrefix = "CONCT";
        } else if (FinalUrl.toLowerCase().contains("/devoteexp/")) {
            // Inside /devoteexp/, list and view pages give DVEXP, a view page with a numeric id
            // gives VWEXP, and any other page gives POEXP.
            if (FinalUrl.toLowerCase().contains("/devoteexp/list.aspx")) {
                SectionPrefix = "DVEXP";
            } else if (FinalUrl.toLowerCase().contains("/devoteexp/view.aspx")) {
                SectionPrefix = "DVEXP";

                DeeplinkURL = Uri.parse(FinalUrl);
                String v = DeeplinkURL.getQueryParameter("id");
                if (v != null && !v.equals("")) {
                    int ExpID = 0;
                    try {
                        ExpID = Integer.parseInt(v);
                        SectionPrefix = "VWEXP";
                        ExpId = v;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                SectionPrefix = "POEXP";
            }
        } else if (FinalUrl.toLowerCase().contains("/bhajan/?id=")) {
            DeeplinkURL = Uri.parse(FinalUrl);
            String v = DeeplinkURL.getQueryParameter("id");
            if (v != null && !v.equals("")) {
                int bhajId = 0;
                try {
                    bhajId = Integer.parseInt(v);
                    dbadp = new InnerkarmaBhajDBAdapter(appcontext);
                    // The id in the link is a record key; the screen receives that record's hymn
                    // number instead, or "0" when no record matches.
                    Bhajan bhaj = dbadp.fetchbhajanbyID(bhajId);
                    if (bhaj != null) {
                        int bhajno = bhaj.getBhaj_no();

                        SectionPrefix = "HYMNO";
                        BhajNo = String.valueOf(bhajno);
                    } else {
                        SectionPrefix = "HYMNO";
                        BhajNo = "0";
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (FinalUrl.toLowerCase().contains("/bhajan/?title=")) {
            DeeplinkURL = Uri.parse(FinalUrl);
            String v = DeeplinkURL.getQueryParameter("title");
            if (v != null && !v.equals("")) {
                Bhajan bhaj;
                try {
                    dbadp = new InnerkarmaBhajDBAdapter(appcontext);
                    // The lowercased title value is what gets matched against the stored URL name.
                    bhaj = dbadp.fetchbhajanbyURLName(v);
                    if (bhaj != null) {
                        int bhajno = bhaj.getBhaj_no();

                        SectionPrefix = "HYMNO";
                        BhajNo = String.valueOf(bhajno);
                    } else {
                        SectionPrefix = "HYMNO";
                        BhajNo = "0";
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (FinalUrl.toLowerCase().contains("/login/") || FinalUrl.toLowerCase().contains("/account/") || FinalUrl.toLowerCase().contains("/my_corner/")) {

            Cursor profileCur;
            boolean loggedIn = false;
            try {
                BhajProfileDBAdapter bhajprofileDBAdapter = new BhajProfileDBAdapter(appcontext);
                profileCur = bhajprofileDBAdapter.fetchlogin();

                // Any row in the login cursor counts as a signed-in profile.
                if (profileCur != null && profileCur.getCount() != 0)
                    loggedIn = true;
                else
                    loggedIn = false;
                if (profileCur != null)
                    profileCur.close();

                // When signed in, /account/ takes priority over /my_corner/ if both appear, and a
                // plain /login/ link goes to MYACC; when not signed in, all three kinds of link
                // give LOGIN.
                if (loggedIn) {
                    if (FinalUrl.toLowerCase().contains("/account/")) {
                        SectionPrefix = "MYACC";
                    } else if (FinalUrl.toLowerCase().contains("/my_corner/")) {
                        SectionPrefix = "MYFAV";
                    } else {
                        SectionPrefix = "MYACC";
                    }
                } else {
                    SectionPrefix = "LOGIN";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (FinalUrl.toLowerCase().equals("") || FinalUrl.toLowerCase().equals("/")) {
            // Only the bare site root reaches HOME; for example "hymnportal.example/" reduces to
            // "/". Any other unmatched link leaves SectionPrefix as it was.
            SectionPrefix = "HOME";
        }

        // Copies the receiver's fields into the new object, so the returned value and this
        // instance hold the same results.
        dl.SectionPrefix = SectionPrefix;
        dl.BhajNo = BhajNo;
        dl.CatID = CatID;
        dl.CatName = CatName;
        dl.LangId = LangId;
        dl.ExpId = ExpId;

        return dl;
    }

}
