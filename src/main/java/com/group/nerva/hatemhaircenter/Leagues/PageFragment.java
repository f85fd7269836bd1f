/*
 * Builds a leagues screen that fetches JSON for one club or league and shows it as generated HTML
 * in a WebView. newInstance stores two ints as arguments. onCreate reads them, chooses the query
 * URL and starts AsyncTaskParseJson at once. The task's background step downloads and parses the
 * JSON into the shared info string, picking one of three layouts: dated games, all games, or
 * grouped rankings. onPostExecute then loads that markup into wv, which onCreateView assigns.
 * onDestroy passes an unfinished task to LangHelper.clearAsyncTask.
 */
package com.group.nerva.hatemhaircenter.Leagues;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.group.nerva.hatemhaircenter.Globals;
import com.group.nerva.hatemhaircenter.JsonParser;
import com.group.nerva.hatemhaircenter.LangHelper;
import com.group.nerva.hatemhaircenter.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PageFragment extends Fragment {
	/**
	 * Kept so onDestroy can check the running task's status and pass it to
	 * LangHelper.clearAsyncTask.
	 */
	private AsyncTaskParseJson taskParseJson;
	private static final String  ARG_CLUB_ID   = "club_id";
	private static final String  ARG_AID       = "a";
	/**
	 * Each instance holds its own query. onCreate sets it before starting its task, and the task
	 * reads it later in the background.
	 */
	private String        QUERY_URL     = Globals.clubsURL;

	private ProgressBar mProgress;
	/**
	 * Taken from the club_id argument; it becomes the pid or leage_id query value, and the values
	 * 40 and 1111 also change the layout and the page loaded.
	 */
	private int         mid;
	/**
	 * Taken from the a argument; 6111 and 6000 choose the two games layouts, and any other value
	 * chooses the rankings layout, both for the URL and for parsing.
	 */
	private int         aid;
	WebView             wv;
	/**
	 * info is written by the background task and read in onPostExecute, which AsyncTask runs after
	 * doInBackground returns; lang is "1" for Arabic and "2" otherwise.
	 */
	String              info, title, id_str, lang;

	/**
	 * onCreate reads both values back through getArguments(), so the fragment must be built here;
	 * a fragment built without arguments would fail at that read.
	 */
	public static PageFragment newInstance(int club_id, int aid)
	{
		PageFragment frag = new PageFragment();
		Bundle args = new Bundle();
		args.putInt(ARG_CLUB_ID, club_id);
		args.putInt(ARG_AID, aid);
		frag.setArguments(args);
		return frag;
	}


	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mid = getArguments().getInt(ARG_CLUB_ID);
		aid = getArguments().getInt(ARG_AID);

		// The two-value code chosen here also decides later whether the markup gets the
		// right-to-left prefix and which contact page is loaded.
		if (LangHelper.getLangShortName(getContext()).equals("ar"))
		{
			lang = "1";
		} else
		{
			lang = "2";
		}
		// Builds QUERY_URL from aid and mid; for example, aid 6000 with mid 5 gives gamesURL +
		// "?type=1&pid=5", and aid 7 with mid 5 gives rankingURL + "?leage_id=5".
		if (aid == 6111)
		{
			// If formatting throws, format stays empty and the query ends with an empty date=
			// value.
			String format = "";
			try
			{
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
				Date today = new Date();
				format = sdf.format(today);
			} catch (Exception e)
			{
			}
			// In Arabic the date is formatted again and passed through LangHelper.arabicToDecimal
			// before it goes into the query; a failure there keeps whatever format already held.
			if (LangHelper.getLangShortName(getContext()).equals("ar"))
			{
				try
				{
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
					Date today = new Date();
					format = sdf.format(today);
					format = LangHelper.arabicToDecimal(format);
				} catch (Exception e)
				{
				}
			}
			// games of the given day
			QUERY_URL = Globals.gamesURL + "?type=1&pid=" + mid + "&datetype=1&date=" + format;
		} else if (aid == 6000)
		{
			QUERY_URL = Globals.gamesURL + "?type=1&pid=" + mid;
		} else
		{
			QUERY_URL = Globals.rankingURL + "?leage_id=" + mid;
		}

		// The task starts before onCreateView runs, and onPostExecute writes into wv, so the view
		// must exist by the time the task returns.
		taskParseJson = new AsyncTaskParseJson();
		taskParseJson.execute();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState)
	{
		// When mid is 40 the contact layout replaces the default one; both layouts must provide
		// R.id.webView and R.id.progress_bar, because the lookups below run for either one.
		View v = inflater.inflate(R.layout.page_fragment, container, false);
		if (mid == 40)
		{
			v = inflater.inflate(R.layout.contactus_fragment, container, false);
		}
		wv = v.findViewById(R.id.webView);


		wv.setBackgroundColor(0);
		wv.setBackgroundResource(R.color.white_color);
		mProgress = v.findViewById(R.id.progress_bar);

		return v;
	}

	/**
	 * Inner class, so it reads and writes the fragment's QUERY_URL, aid, mid, lang, info and wv
	 * directly; its String result is a status code and carries no data.
	 */
	public class AsyncTaskParseJson extends AsyncTask<String, String, String>
	{

		final String TAG = "AsyncTaskParseJson.java";
		String yourJsonStringUrl;
		JSONArray dataJsonArr = null;
		JSONArray dataJsonArrDetails = null;

		@Override
		protected void onPreExecute()
		{

		}

		/**
		 * Returns "1" after building info, "-2" when the JSON lacks an expected key or type, and
		 * "-3" for any other failure, such as a failed download; a single missing key stops the
		 * whole page.
		 */
		@Override
		protected String doInBackground(String... arg0)
		{

			try
			{

				yourJsonStringUrl = QUERY_URL;
				// The parser's result is turned into text and parsed again into a JSONObject, so
				// the fields below are read from a fresh object.
				String jsonResult = new JsonParser().getJSONFromUrl(yourJsonStringUrl).toString();

				JSONObject resultJsonObj = new JSONObject(jsonResult);
				// Reset before appending, so content from an earlier run of this field is not
				// kept.
				info = "";
				if (aid == 6111)//gamesURL
				{
					// getJSONArray throws when "dataArray" is missing or is not an array, which
					// sends control to the "-2" return.
					dataJsonArr = resultJsonObj.getJSONArray("dataArray");
					// The fixed header has five columns with Arabic labels; each loop pass below
					// writes exactly five cells so rows line up with it.
					info = info + "<table width=\"100%\" cellpadding=\"0\" cellspacing=\"1\" class=\"w3-table-all w3-hoverable\" style=\"min-width:835px\">\n" +
							"\t\t\t\t<thead>\n" +
							"\t\t\t\t\t<tr style=\"  background-color: rgba(217, 237, 247, 0.44);\">\n" +
							"\t\t\t\t\t\t<th style=\"border-color: #ccc;font-size:15px\" width=\"301\" height=\"20\">الفريق الأول</th>\n" +
							"\t\t\t\t\t\t<th style=\"border-color: #ccc;font-size:15px\" width=\"32\" height=\"20\">X</th>\n" +
							"\t\t\t\t\t\t<th style=\"border-color: #ccc;font-size:15px\" width=\"301\" height=\"20\">الفريق الثاني</th>\n" +
							"                        <th style=\"border-color: #ccc;font-size:15px\" width=\"250\">التاريخ</th>\n" +
							"\t\t\t\t\t\t<th style=\"border-color: #ccc;font-size:15px\" width=\"250\">اسم الدوري</th>\n" +
							"\t\t\t\t\t</tr>\n" +
							"\t\t\t\t</thead>\n" +
							"\t\t\t\t\t<tbody>";
					// One table row per game object; an empty dataArray produces a header with an
					// empty tbody.
					for (int i = 0; i < dataJsonArr.length(); i++)
					{
						JSONObject jsonObject = dataJsonArr.getJSONObject(i);
						String ID = "";
						String Arbitrator1 = "";
						String Arbitrator2 = "";
						String Win = "";
						String result = "";
						String LegagueName = "";
						String GameDt = "";

						if (jsonObject.has("ID"))
						{
							ID = jsonObject.optString("ID");

						}
						if (jsonObject.has("LegagueName"))
						{
							LegagueName = jsonObject.optString("LegagueName");

						}
						if (jsonObject.has("Arbitrator1"))
						{
							Arbitrator1 = jsonObject.optString("Arbitrator1");

						}


						if (jsonObject.has("Arbitrator2"))
						{
							Arbitrator2 = jsonObject.optString("Arbitrator2");
						}

						if (jsonObject.has("GameDt"))
						{
							GameDt = jsonObject.optString("GameDt");
						}
						if (jsonObject.has("Win"))
						{
							Win = jsonObject.optString("Win");

						}
						// Values are HTML-escaped before they are appended, so characters such as
						// < or & in names show as text and do not become markup.
						Arbitrator1 = TextUtils.htmlEncode(Arbitrator1);
						Arbitrator2 = TextUtils.htmlEncode(Arbitrator2);
						GameDt = TextUtils.htmlEncode(GameDt);
						LegagueName = TextUtils.htmlEncode(LegagueName);
						if (jsonObject.has("result"))
						{
							result = jsonObject.optString("result");
						}
						info = info + "<tr>";
						info = info + "<td style=\"border-color: #ccc;\" width=\"301\" height=\"20\">\n<span style=\"display: block;padding-bottom: 6px;\">";
						// optString returns the text "null" for a JSON null value, so that literal
						// is treated like a missing value and the cell is left empty.
						if (!Arbitrator1.equals("")
								&& !Arbitrator1.equals(null)
								&& !Arbitrator1.isEmpty()
								&& !Arbitrator1.equals("null"))
						{

							info = info + Arbitrator1;

						}
						info = info + "</span>\n</td>";
						info = info + "<td style=\"border-colo/r: #ccc;\" width=\"32\" height=\"20\">X</td>";
						info = info + "<td style=\"border-color: #ccc;\" width=\"301\" height=\"20\">\n<span style=\"display: block;padding-bottom: 6px;\">";
						if (!Arbitrator2.equals("") && !Arbitrator2.equals(null) && !Arbitrator2.isEmpty() && !Arbitrator2.equals("null"))
						{
							info = info + Arbitrator2;
						}
						info = info + "</span>\n</td>";
						info = info + "<td style=\"border-color: #ccc;\" width=\"301\" height=\"20\">\n<span style=\"display: block;padding-bottom: 6px;\">";
						if (!GameDt.equals("") && !GameDt.equals(null) && !GameDt.isEmpty() && !GameDt.equals("null"))
						{

							info = info + GameDt;

						}

						info = info + "</span>\n</td>";

						info = info + "<td style=\"border-color: #ccc;\" width=\"301\" height=\"20\">\n<span style=\"display: block;padding-bottom: 6px;\">";
						if (!LegagueName.equals("") && !LegagueName.equals(null) && !LegagueName.isEmpty() && !LegagueName.equals("null"))
						{

							info = info + LegagueName;

						}

						info = info + "</span>\n</td>";


						info = info + "</tr>";


					}
					// Closed once after the loop, so the table is closed only if every row parsed.
					info = info + "</tbody>\n" +
							"</table>";
				} else if (aid == 6000)//gamesURL
				{
					dataJsonArr = resultJsonObj.getJSONArray("dataArray");
					// Same layout as the dated games table except for the last header, which
					// labels a winner column and not a league name.
					info = info + "<table width=\"100%\" cellpadding=\"0\" cellspacing=\"1\" class=\"w3-table-all w3-hoverable\" style=\"min-width:835px\">\n" +
							"\t\t\t\t<thead>\n" +
							"\t\t\t\t\t<tr style=\"  background-color: rgba(217, 237, 247, 0.44);\">\n" +
							"\t\t\t\t\t\t<th style=\"border-color: #ccc;font-size:15px\" width=\"301\" height=\"20\">الفريق الأول</th>\n" +
							"\t\t\t\t\t\t<th style=\"border-color: #ccc;font-size:15px\" width=\"32\" height=\"20\">X</th>\n" +
							"\t\t\t\t\t\t<th style=\"border-color: #ccc;font-size:15px\" width=\"301\" height=\"20\">الفريق الثاني</th>\n" +
							"                        <th style=\"border-color: #ccc;font-size:15px\" width=\"250\">التاريخ</th>\n" +
							"\t\t\t\t\t\t<th style=\"border-color: #ccc;font-size:15px\" width=\"250\">الفائز</th>\n" +
							"\t\t\t\t\t</tr>\n" +
							"\t\t\t\t</thead>\n" +
							"\t\t\t\t\t<tbody>";
					for (int i = 0; i < dataJsonArr.length(); i++)
					{
						JSONObject jsonObject = dataJsonArr.getJSONObject(i);
						String ID = "";
						String Arbitrator1 = "";
						String Arbitrator2 = "";
						String Win = "";
						String result = "";
						String LegagueName = "";
						String GameDt = "";

						if (jsonObject.has("ID"))
						{
							ID = jsonObject.optString("ID");

						}
						if (jsonObject.has("LegagueName"))
						{
							LegagueName = jsonObject.optString("LegagueName");

						}
						if (jsonObject.has("Arbitrator1"))
						{
							Arbitrator1 = jsonObject.optString("Arbitrator1");

						}


						if (jsonObject.has("Arbitrator2"))
						{
							Arbitrator2 = jsonObject.optString("Arbitrator2");
						}

						if (jsonObject.has("GameDt"))
						{
							GameDt = jsonObject.optString("GameDt");
						}
						if (jsonObject.has("Win"))
						{
							Win = jsonObject.optString("Win");
						}
						Arbitrator1 = TextUtils.htmlEncode(Arbitrator1);
						Arbitrator2 = TextUtils.htmlEncode(Arbitrator2);
						GameDt = TextUtils.htmlEncode(GameDt);
						LegagueName = TextUtils.htmlEncode(LegagueName);
						if (jsonObject.has("result"))
						{
							result = jsonObject.optString("result");
						}
						info = info + "<tr>";
						info = info + "<td style=\"border-color: #ccc;\" width=\"301\" height=\"20\">\n<span style=\"display: block;padding-bottom: 6px;\">";
						if (!Arbitrator1.equals("")
								&& !Arbitrator1.equals(null)
								&& !Arbitrator1.isEmpty()
								&& !Arbitrator1.equals("null"))
						{

							info = info + Arbitrator1;

						}
						info = info + "</span>\n</td>";
						info = info + "<td style=\"border-colo/r: #ccc;\" width=\"32\" height=\"20\">X</td>";
						info = info + "<td style=\"border-color: #ccc;\" width=\"301\" height=\"20\">\n<span style=\"display: block;padding-bottom: 6px;\">";
						if (!Arbitrator2.equals("") && !Arbitrator2.equals(null) && !Arbitrator2.isEmpty() && !Arbitrator2.equals("null"))
						{
							info = info + Arbitrator2;
						}
						info = info + "</span>\n</td>";
						info = info + "<td style=\"border-color: #ccc;\" width=\"301\" height=\"20\">\n<span style=\"display: block;padding-bottom: 6px;\">";
						if (!GameDt.equals("") && !GameDt.equals(null) && !GameDt.isEmpty() && !GameDt.equals("null"))
						{

							info = info + GameDt;

						}

						info = info + "</span>\n</td>";

						info = info + "<td style=\"border-color: #ccc;\" width=\"301\" height=\"20\">\n<span style=\"display: block;padding-bottom: 6px;\">";
						// The winner cell shows one of the two escaped team names chosen by Win;
						// for example, Win "2" shows Arbitrator2, and any other non-empty value
						// leaves the cell empty.
						if (!Win.equals("") && !Win.equals(null) && !Win.isEmpty() && !Win.equals("null"))
						{


							switch (Win)
							{

								case "1":
									info = info + Arbitrator1;
									break;
								case "2":
									info = info + Arbitrator2;
									break;
								default:
									info = info + "";
							}


						}

						info = info + "</span>\n</td>";


						info = info + "</tr>";


					}
					info = info + "</tbody>\n" +
							"</table>";
				} else
				{
					// Rankings layout: each dataArray element i is an object holding an array
					// under " group " + (i + 1), with a leading space; for example, element 0 uses
					// " group 1".
					dataJsonArr = resultJsonObj.getJSONArray("dataArray");

					for (int i = 0; i < dataJsonArr.length(); i++)
					{
						// Cleared for each element so a skipped element does not reuse the
						// previous group's array.
						dataJsonArrDetails = null;

						// JSONObject.NULL equals null, so elements that are JSON null are skipped
						// and produce no group table.
						if (!dataJsonArr.get(i).equals(null))
						{
							switch (i)
							{

								case 0:

									dataJsonArrDetails = dataJsonArr.getJSONObject(i).getJSONArray(" group 1");


									break;
								case 1:

									dataJsonArrDetails = dataJsonArr.getJSONObject(i).getJSONArray(" group 2");


									break;
								case 2:

									dataJsonArrDetails = dataJsonArr.getJSONObject(i).getJSONArray(" group 3");


									break;
								case 3:

									dataJsonArrDetails = dataJsonArr.getJSONObject(i).getJSONArray(" group 4");


									break;
								case 4:

									dataJsonArrDetails = dataJsonArr.getJSONObject(i).getJSONArray(" group 5");


									break;
								case 5:

									dataJsonArrDetails = dataJsonArr.getJSONObject(i).getJSONArray(" group 6");


									break;
								case 6:

									dataJsonArrDetails = dataJsonArr.getJSONObject(i).getJSONArray(" group 7");


									break;
								case 7:

									dataJsonArrDetails = dataJsonArr.getJSONObject(i).getJSONArray(" group 8");

									break;
								case 8:

									dataJsonArrDetails = dataJsonArr.getJSONObject(i).getJSONArray(" group 9");

									break;
								case 9:

									dataJsonArrDetails = dataJsonArr.getJSONObject(i).getJSONArray(" group 10");


									break;
								case 10:

									dataJsonArrDetails = dataJsonArr.getJSONObject(i).getJSONArray(" group 11");
									break;
								case 11:

									dataJsonArrDetails = dataJsonArr.getJSONObject(i).getJSONArray(" group 12");

									break;

								// For index 12 and above the key follows the same " group N"
								// pattern.
								default:
									dataJsonArrDetails = dataJsonArr.getJSONObject(i).getJSONArray(" group " + (i + 1));
									break;
							}

							info = info + "<div class=\"row\" style=\"height:40px\"></div>";
							// Element 0 of the group array holds a "data" object whose GroupName,
							// HTML-escaped, fills the six-column title row; club entries therefore
							// start at index 1, which is why the loop below starts h2 at 1.
							info = info + "<table>\n" +
									"\t<thead>\n" +
									"\t\t<tr style=\"text-align:center;border-radius: 0 !important;text-transform: uppercase;font-size: 16px !important; height: 45px;   background: #ccc;color: #000;font-family: 'OpenSansBold' !important;    \"><td colspan=\"6\" style=\"padding: 10px !important\">" + TextUtils.htmlEncode(String.valueOf(dataJsonArrDetails.getJSONObject(0).getJSONObject("data").get("GroupName"))) + "</td>\n" +
									"\t\t</tr>\n" +
									"\t\t<tr style=\"   background-color:#eee;    border-bottom: 1px solid #ccc;border-top: 1px solid #ccc;;height:35px\">\n" +
									"\t\t\t<th width=\"70px\"></th>\n" +
									"\t\t\t<th style=\"    border-bottom: 1px solid #ccc;padding: 10px !important;    \" width=\"400\" height=\"20\">" + "الفريق" + "</th>\n" +
									"\t\t\t<th style=\"    border-bottom: 1px solid #ccc;padding: 10px !important;border-left: 1px solid #ccc;\" width=\"200\" height=\"20\">" + "لعب" + "</th>\n" +
									"\t\t\t<th style=\"    border-bottom: 1px solid #ccc;padding: 10px !important\" width=\"100\"><u>" + "فوز" + "</u></th>\n" +
									"\t\t\t<th style=\"    border-bottom: 1px solid #ccc;padding: 10px !important\" width=\"100\"><u>" + "خسارة" + "</u></th>\n" +
									"\t\t\t<th style=\"    border-bottom: 1px solid #ccc;padding: 10px !important\" width=\"100\"><u>" + "متبقي" + "</u></th>\n" +
									"\t\t</tr>\n" +
									"\t</thead>";
							// Element h2 holds its club under "club h2". For example, element 3
							// uses "club 3". Beyond 12 it follows the same pattern.
							for (int h2 = 1; h2 < dataJsonArrDetails.length(); h2++)
							{
								// The switch below picks the key for this element.
								JSONObject jsonObjectClub = null;

								String played = "",
										club_name = "",
										win = "",
										lose = "",
										remain = "";


								switch (h2)
								{
									case 1:
										jsonObjectClub = dataJsonArrDetails.getJSONObject(h2).getJSONObject("club 1");
										break;

									case 2:
										jsonObjectClub = dataJsonArrDetails.getJSONObject(h2).getJSONObject("club 2");

										break;

									case 3:
										jsonObjectClub = dataJsonArrDetails.getJSONObject(h2).getJSONObject("club 3");

										break;

									case 4:
										jsonObjectClub = dataJsonArrDetails.getJSONObject(h2).getJSONObject("club 4");

										break;
									case 5:
										jsonObjectClub = dataJsonArrDetails.getJSONObject(h2).getJSONObject("club 5");

										break;
									case 6:
										jsonObjectClub = dataJsonArrDetails.getJSONObject(h2).getJSONObject("club 6");

										break;
									case 7:
										jsonObjectClub = dataJsonArrDetails.getJSONObject(h2).getJSONObject("club 7");

										break;
									case 8:
										jsonObjectClub = dataJsonArrDetails.getJSONObject(h2).getJSONObject("club 8");

										break;
									case 9:
										jsonObjectClub = dataJsonArrDetails.getJSONObject(h2).getJSONObject("club 9");

										break;
									case 10:
										jsonObjectClub = dataJsonArrDetails.getJSONObject(h2).getJSONObject("club 10");

										break;
									case 11:
										jsonObjectClub = dataJsonArrDetails.getJSONObject(h2).getJSONObject("club 11");

										break;
									case 12:
										jsonObjectClub = dataJsonArrDetails.getJSONObject(h2).getJSONObject("club 12");

										break;

									default:
										jsonObjectClub = dataJsonArrDetails.getJSONObject(h2).getJSONObject("club " + h2);

										break;
								}


								// A tbody is opened before each club row.
								info = info + "<tbody>\t\t\t\t\t\t\t\t\t\t\t\t\t\n" +
										"\t\t<tr style=\"  border-bottom: 1px solid #eee;\">";

								// Every row shows the same fixed icon image, whatever the club.
								info = info + "\t\t\t<td width=\"20px\"><img src=\"http://club-assets.example/sd08/msf/images.png\" width=\"20px\" height=\"20px\" style=\"margin-right:10px\"></td>";


								// Each field defaults to an empty string when absent and is
								// escaped before use, the same as in the games layouts.
								if (jsonObjectClub.has("club_name")) club_name =
										jsonObjectClub.optString("club_name");
								if (jsonObjectClub.has("played"))
								{
									played = jsonObjectClub.optString("played");
								}
								if (jsonObjectClub.has("win"))
								{
									win = jsonObjectClub.optString("win");

								}
								if (jsonObjectClub.has("lose"))
								{
									lose = jsonObjectClub.optString("lose");

								}
								if (jsonObjectClub.has("remain"))
								{
									remain = jsonObjectClub.optString("remain");

								}
								club_name = TextUtils.htmlEncode(club_name);
								played = TextUtils.htmlEncode(played);
								win = TextUtils.htmlEncode(win);
								lose = TextUtils.htmlEncode(lose);
								remain = TextUtils.htmlEncode(remain);


								// As in the games tables, every cell is written and left empty
								// when its field has no value, so the columns stay aligned.
								info = info + "<td style=\"border-color: #ccc;padding: 10px !important ;margin-left:20px \" width=\"400\" height=\"10\">" + (!club_name.equals("") && !club_name.equals(null) && !club_name.isEmpty() && !club_name.equals("null") ? club_name : "") + "</td>";

								info = info + "<td style=\"border-color: #ccc;padding: 10px !important;  border-left: 1px solid #ccc;\" width=\"200\" height=\"20\">" + (!played.equals("") && !played.equals(null) && !played.isEmpty() && !played.equals("null") ? played : "") + "</td>";
								info = info + "<td style=\"border-color: #ccc;padding: 10px !important\" width=\"100\" height=\"20\">" + (!win.equals("") && !win.equals(null) && !win.isEmpty() && !win.equals("null") ? win : "") + "</td>";
								info = info + "<td style=\"border-color: #ccc;padding: 10px !important\" width=\"100\">" + (!lose.equals("") && !lose.equals(null) && !lose.isEmpty() && !lose.equals("null") ? lose : "") + "</td>";
								info = info + "<td style=\"border-color: #ccc;padding: 10px !important\" width=\"100\">" + (!remain.equals("") && !remain.equals(null) && !remain.isEmpty() && !remain.equals("null") ? remain : "") + "</td>";


								info = info + "</tr>\n";
							}


						}

						// Appended for every dataArray element, after the group table built above.
						info = info + "\t</tbody>\n" +
								"</table>";


					}
				}

				// Reached only after the whole document parsed, so info is complete whenever the
				// status is "1".
				return "1";

			} catch (JSONException e)
			{
				return "-2";

			} catch (Exception e)
			{
				return "-3";

			}

		}

		/**
		 * Runs on the main thread after doInBackground returns, which is why info can be handed to
		 * the WebView here without extra locking.
		 */
		@Override
		protected void onPostExecute(String result)
		{

			// The "-1", "-2" and "-3" cases do nothing, so on failure the WebView keeps whatever
			// the inflated layout shows.
			switch (result)
			{
				case "-1":

					break;

				case "-2":

					break;

				case "-3":

					break;

				case "1":
					// For Arabic a doctype and an html element with dir="rtl" are put before the
					// markup, so the tables lay out right to left.
					if (lang.equals("1"))
					{
						info = "<!DOCTYPE html>\n" +
								"<html dir=\"rtl\" lang=\"ar\">\n" + info;
					}
					// When mid is 1111 the generated markup is not shown; a fixed contact page is
					// loaded instead, in Arabic or English according to lang.
					if (mid == 1111)
					{
						if (lang.equals("1"))
						{
							wv.loadUrl("http://contact-site.example/site/contactUsMobile_ar.php");

						} else
						{
							wv.loadUrl("http://contact-site.example/site/contactUsMobile_en.php");

						}
						wv.setWebViewClient(new WebViewClient()
						{
							@Override
							public boolean shouldOverrideUrlLoading(WebView view, String url)
							{
								return super.shouldOverrideUrlLoading(view, url);
							}
						});
						wv.setWebViewClient(new WebViewClient());
						// Enabled after the URL load has been requested; the setting applies to
						// the WebView itself.
						wv.getSettings().setJavaScriptEnabled(true);

					} else
					{
						// The markup is passed as-is with UTF-8 as its encoding, so no URL
						// encoding applies to it.
						wv.loadDataWithBaseURL(null, info, "text/html", "UTF-8", null);
					}
				// Case "1" has no break, so it falls through to here and ends.
				default:

					break;
			}


		}
	}

	/**
	 * Only a task that has not finished is passed on, before the superclass destroy step runs.
	 */
	@Override
	public void onDestroy()
	{

		if (taskParseJson != null && taskParseJson.getStatus() != AsyncTask.Status.FINISHED)
		{
			LangHelper.clearAsyncTask(taskParseJson);
		}
		super.onDestroy();
	}

}
