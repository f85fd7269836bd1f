/*
 * Holds process-wide state as public static fields that any screen reads and writes directly, with
 * no accessors or locking. The script URLs and the API script address are fixed from base when the
 * class first loads. The bare names beside them are plain values, with nothing added. Session
 * fields describe the signed-in account, navigation fields pass a choice from one screen to
 * another (ContactUsActivity reads mId), and the lookup lists are created empty here.
 */
package com.group.nerva.hatemhaircenter;

import java.util.ArrayList;

/**
 * State shared between screens, and the server addresses. Every address is built from one base,
 * read from the system property "salon.server" (default http://localhost:8080/): the API script
 * takes a fun name (the *_URL members), the other members are whole script URLs.
 */
public class Globals {

    /**
     * Evaluated once, when the class is initialised. Setting the system property after Globals is
     * first touched has no effect, so it must be set before any code reads these fields.
     */
    public static final String base = System.getProperty("salon.server", "http://localhost:8080/");

    /**
     * These URLs join base with no separator, so base needs its trailing slash. A base ending in
     * app/ gives app/api.php, while one ending in app would give appapi.php.
     */
    public static String siteURL = base + "api.php";
    /**
     * A fixed string kept beside siteURL. Like every non-final field here, any class can reassign
     * it.
     */
    public static String token = "hhc2018";

    /**
     * Each script URL is its own non-final field built at load time, so pointing one script
     * elsewhere means reassigning that field; changing base later does not affect it.
     */
    public static String administrationBoardURL = base + "administrationBoard.php";
    public static String albumImagesURL = base + "albumImages.php";
    public static String albumsURL = base + "albums.php";
    public static String clubsURL = base + "clubs.php";
    public static String coachsAdministratorsURL = base + "coachsAdministrators.php";
    public static String commentsURL = base + "comments.php";
    public static String committeesDetails_jsonURL = base + "committeesDetails_json.php";
    public static String committeesURL = base + "committees.php";
    public static String contactUsURL = base + "contactUs.php";
    public static String docsURL = base + "docs.php";
    public static String gamesURL = base + "games.php";
    public static String nationalTeamURL = base + "nationalTeam.php";
    public static String newsURL = base + "news.php";
    public static String offersURL = base + "offers.php";
    public static String ordersURL = base + "orders.php";
    public static String playersURL = base + "players.php";
    public static String productCategoriesURL = base + "productCategories.php";
    public static String productsURL = base + "products.php";
    public static String rankingURL = base + "ranking.php";
    public static String refereesURL = base + "referees.php";
    public static String servicesURL = base + "services.php";
    public static String sessionsURL = base + "sessions.php";
    public static String videosURL = base + "videos.php";
    /**
     * Unlike the bare names after it, this member is a full script URL built from base, even
     * though it shares their _URL suffix.
     */
    public static String add_comment_URL = base + "add_comment.php";
    /**
     * From here on each value is the bare name itself, with no base or extension added.
     */
    public static String allalbums_URL = "allalbums";
    public static String allevents_ar_URL = "allevents_ar";
    public static String allevents_en_URL = "allevents_en";
    public static String allnews_ar_URL = "allnews_ar";
    public static String allnews_en_URL = "allnews_en";
    public static String allvideos_URL = "allvideos";
    public static String bloges_ar_URL = "bloges_ar";
    public static String bloges_en_URL = "bloges_en";
    public static String delete_rfq_URL = "delete_rfq";
    public static String deletelike_URL = "deletelike";
    /**
     * Paired _ar and _en names differ only in their suffix. Nothing in this class reads lang to
     * choose between them.
     */
    public static String Evacuationresponsibilaty_ar_URL = "Evacuationresponsibilaty_ar";
    public static String Evacuationresponsibilaty_en_URL = "Evacuationresponsibilaty_en";
    public static String General_Director_speech_ar_URL = "General_Director_speech_ar";
    public static String General_Director_speech_en_URL = "General_Director_speech_en";
    public static String getalbumbyid_URL = "getalbumbyid";
    public static String getalloffers_URL = "getalloffers";
    public static String getallproducts_URL = "getallproducts";
    public static String getappointmentbyid_URL = "getappointmentbyid";
    public static String getappointmentsbyuser_URL = "getappointmentsbyuser";
    public static String getclassifications_URL = "getclassifications";
    public static String getcommercialprojects_ar_URL = "getcommercialprojects_ar";
    public static String getcommercialprojects_en_URL = "getcommercialprojects_en";
    public static String getcomplaints_URL = "getcomplaints";
    public static String getcomplaintsbyid_URL = "getcomplaintsbyid";
    public static String getcomplaintsbyuser_URL = "getcomplaintsbyuser";
    public static String getdocbyid_URL = "getdocbyid";
    public static String geteemirats_URL = "geteemirats";
    public static String getfinalcommercialprojects_ar_URL = "getfinalcommercialprojects_ar";
    public static String getfinalcommercialprojects_en_URL = "getfinalcommercialprojects_en";
    public static String getfinalservicesprojects_ar_URL = "getfinalservicesprojects_ar";
    public static String getfinalservicesprojects_en_URL = "getfinalservicesprojects_en";
    public static String getfriendlysites_URL = "getfriendlysites";
    public static String getnationalities_URL = "getnationalities";
    public static String getnewarrival_URL = "getnewarrival";
    public static String getnewsbyid_URL = "getnewsbyid";
    public static String getnewsbytype_ar_URL = "getnewsbytype_ar";
    public static String getnewsbytype_en_URL = "getnewsbytype_en";
    public static String getnewsphoto_URL = "getnewsphoto";
    public static String getorderbyclient_URL = "getorderbyclient";
    public static String getorderbyid_URL = "getorderbyid";
    public static String getordersbycompany_URL = "getordersbycompany";
    public static String getproductbyid_URL = "getproductbyid";
    public static String getproductphotos_URL = "getproductphotos";
    public static String getserviceslist_URL = "getserviceslist";
    public static String getservicesprojects_ar_URL = "getservicesprojects_ar";
    public static String getservicesprojects_en_URL = "getservicesprojects_en";
    public static String getsubcategory_URL = "getsubcategory";
    public static String geturgentorders_URL = "geturgentorders";
    public static String getuserbyid_URL = "getuserbyid";
    public static String important_news_ar_URL = "important_news_ar";
    public static String important_news_en_URL = "important_news_en";
    public static String insertlike_URL = "insertlike";
    public static String insertorder_URL = "insertorder";
    public static String insertrating_URL = "insertrating";
    public static String isliked_URL = "isliked";
    public static String Privecy_ar_URL = "Privecy_ar";
    public static String Privecy_en_URL = "Privecy_en";
    public static String projectlist_ar_URL = "projectlist_ar";
    public static String register_company_URL = "register_company";
    public static String register_URL = "register";
    public static String register_user_URL = "register_user";
    public static String resetpassword_URL = "resetpassword";
    public static String send_questionnaire_URL = "send_questionnaire";
    public static String sendappointment_URL = "sendappointment";
    public static String Terms_ar_URL = "Terms_ar";
    public static String Terms_en_URL = "Terms_en";
    public static String update_profile_URL = "update_profile";
    public static String vision_ar_URL = "vision_ar";
    public static String vision_en_URL = "vision_en";
    public static String visits_news_ar_URL = "visits_news_ar";
    public static String visits_news_en_URL = "visits_news_en";

    /**
     * device_id starts empty and lang starts as en; nothing in this class changes either.
     */
    public static String device_id = "";
    public static String lang = "en";

    // Session
    public static boolean logged = false;
    /**
     * Kept separate from logged, so both flags are false before any login or logout.
     */
    public static boolean loggedout = false;
    /**
     * Stored as a string, so compare it with equals; its default is "0".
     */
    public static String loginMode = "0";
    /**
     * This and the following string fields start empty rather than null, so readers can call
     * equals or length on them before any login.
     */
    public static String accountId = "";
    public static String accountUserName = "";
    public static String userName = "";
    public static String userEmail = "";
    public static String UserPW = "";
    /**
     * The default is "1", stored as a string like loginMode.
     */
    public static String userGender = "1";
    public static String companyID = "";
    public static String userLocation = "";
    public static String userAddress = "";
    public static String userLatitude = "";
    public static String userLongitude = "";

    // Navigation
    public static int mId = 0;
    /**
     * mId, just above, defaults to 0, which makes ContactUsActivity fall back to page 47. cId and
     * subCatId also start at 0.
     */
    public static int cId = 0;
    public static int subCatId = 0;
    /**
     * countryid starts at 1, unlike the ids above, which start at 0.
     */
    public static int countryid = 1;
    public static int globalTabPosition = 0;
    public static int globalGroupPosition = 0;
    public static int SubMenuOpened_position = 100;
    public static boolean isSubMenuOpened = false;
    public static boolean come_from_settings = false;
    public static boolean prices_hidden = false;
    public static int cell_num_in_section = 4;
    public static String title = "";
    public static String globalHtmlString = "";
    /**
     * offerType defaults to "0", while requestType and serviceID start empty.
     */
    public static String offerType = "0";
    public static String requestType = "";
    public static String serviceID = "";

    // Lookup lists loaded by the splash screen
    public static ArrayList<String> nationality_list_ar = new ArrayList<String>();
    /**
     * Each list is created once and shared for the life of the process. Filling a list again
     * without clearing it appends duplicates. ArrayList has no locking, so filling and reading
     * must happen on one thread or be coordinated.
     */
    public static ArrayList<String> nationality_list_en = new ArrayList<String>();
    public static ArrayList<String> country_list_ar = new ArrayList<String>();
    public static ArrayList<String> country_list_en = new ArrayList<String>();
    public static ArrayList<String> emerate_list_ar = new ArrayList<String>();
    public static ArrayList<String> emerate_list_en = new ArrayList<String>();
    public static ArrayList<String> branch_list_ar = new ArrayList<String>();
    public static ArrayList<String> branch_list_en = new ArrayList<String>();
    /**
     * The WorldCountries lists follow the same rules as the string lists above.
     */
    public static ArrayList<WorldCountries> world_nationalities = new ArrayList<WorldCountries>();
    public static ArrayList<WorldCountries> world_countries = new ArrayList<WorldCountries>();
    public static ArrayList<WorldCountries> world_emerates = new ArrayList<WorldCountries>();
    public static ArrayList<WorldCountries> world_branches = new ArrayList<WorldCountries>();
}
