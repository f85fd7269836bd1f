/*
 * Static helpers for the app's English/Arabic language choice, plus small screen, task, date and
 * HTML utilities. The choice is stored as a full English name under "lang" in the "lang_pref"
 * preferences. getLangName reads it, and the short-name methods reduce it to "en" or "ar". setLang
 * writes it and mirrors the code into Globals.lang, and setLocale pushes the code into the
 * resource configuration. The date helpers turn strings with Arabic-Indic digits, or in fixed
 * patterns, into plain day/month/year text or Dates.
 */
package com.group.nerva.hatemhaircenter;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class LangHelper
{


    /**
     * Returns the stored full language name, or the English name of the device language when
     * nothing has been saved yet.
     */
    public static String getLangName(Context context)
    {
        String current_lang = java.util.Locale.getDefault().getDisplayLanguage();
        //GET PREFERENCE
        SharedPreferences userSettingsPref = context.getSharedPreferences("lang_pref", Context.MODE_PRIVATE);
        current_lang = userSettingsPref.getString("lang", "non");
        if ((current_lang).equals("non")) //FIRST USER, TOGGLE TO DEFAULT APP LANGUAGE
        {
            // The English display name is used so it compares equal to the "English"/"Arabic"
            // strings that setLang stores; a device set to Arabic with nothing saved therefore
            // reports "Arabic".
            current_lang = java.util.Locale.getDefault().getDisplayLanguage(java.util.Locale.ENGLISH);
        }
        return current_lang;
    }

    /**
     * Only the name "Arabic" gives "ar"; any other name, such as "French" from an unset device
     * default, gives "en".
     */
    public static String getLangShortName(Context context)
    {
        String current_lang_short = "en";

        if (getLangName(context).equals("English"))
        {
            current_lang_short = "en";
        }
        else if (getLangName(context).equals("Arabic"))
        {
            current_lang_short = "ar";
        }
        else
        {
            current_lang_short = "en";
        }
        return current_lang_short;
    }

    /**
     * apply() writes to disk in the background but updates the in-memory preferences at once, so
     * an immediate getLangName call already sees the new name; Globals.lang receives the matching
     * short code.
     */
    private static void setLang(Context context, String lang)
    {
        SharedPreferences userSettingsPref = context.getSharedPreferences("lang_pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = userSettingsPref.edit();
        editor.putString("lang", lang);
        editor.apply();
        Globals.lang = lang.equals("Arabic") ? "ar" : "en";
    }

    /**
     * Only "en" and "ar" are accepted; any other code leaves both the preference and Globals.lang
     * unchanged.
     */
    public static void setShortLang(Context context, String lang)
    {
        if (lang.equals("en"))
        {
            setLang(context, "English");
        }
        else if (lang.equals("ar"))
        {
            setLang(context, "Arabic");
        }
    }

    /**
     * getLangShortName returns only "en" or "ar", so exactly one branch runs; this changes the
     * stored choice only, and the resource configuration is left to setLocale.
     */
    public static void ToggleLang(Context context)
    {
        if (getLangShortName(context).equals("en"))
        {
            setShortLang(context, "ar");
        }
        else if (getLangShortName(context).equals("ar"))
        {
            setShortLang(context, "en");
        }
    }

    /**
     * Returns the code of the language to switch to, for a toggle label: "English" gives "ar",
     * "Arabic" gives "en", and any other name gives "ar".
     */
    public static String getDisplayShortName(Context context)
    {
        String toReturnToggled = "ar";
        if (getLangName(context).equals("English"))
        {
            toReturnToggled = "ar";
        }
        else if (getLangName(context).equals("Arabic"))
        {
            toReturnToggled = "en";
        }
        else
        {
            toReturnToggled = "ar";
        }
        return toReturnToggled;
    }

    /**
     * Layout direction is only available from API 17, so older devices always report false.
     */
    public static boolean isRTL(Context context)
    {
        boolean isRtl = false;
        final Configuration configuration = context.getResources().getConfiguration();
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            isRtl = configuration.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        else
            isRtl = false;
        return isRtl;
    }

    /**
     * The stored code becomes the JVM default locale, which also affects default-locale formatters
     * such as those below, and is written into the context's resources so strings loaded
     * afterwards come from the matching language.
     */
    public static void setLocale(Context context)
    {
        getLangShortName(context);
        String lang = getLangShortName(context);
        Locale locale = new Locale(lang);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
    }


    /**
     * Result is in density-independent pixels, rounded down: 1080 pixels at density 2.625 gives
     * 411.4, so 411; getScreenHeight does the same for height.
     */
    public static int getScreenWidth(Context context)
    {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);
        int width = (int) Math.floor((float) metrics.widthPixels / (float) metrics.density);
        return width;
    }

    public static int getScreenHeight(Context context)
    {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);
        int height = (int) Math.floor((float) metrics.heightPixels / (float) metrics.density);
        return height;
    }


    /**
     * Null-safe; true lets a running doInBackground be interrupted, and a task already cancelled
     * is left alone.
     */
    public static void clearAsyncTask(AsyncTask<?, ?, ?> asyncTask)
    {
        if (asyncTask != null && !asyncTask.isCancelled())
        {
            asyncTask.cancel(true);
        }
    }

    /**
     * Yields midnight UTC of the input's calendar day. The string is parsed in the device zone,
     * printed as text such as "Mar 15, 2020" in the default locale, and that text is parsed again
     * with the formatter in UTC, so "03/15/2020" becomes 2020-03-15T00:00Z.
     */
    public static Date DateFromString(String date)
    {
        SimpleDateFormat dfmd = new SimpleDateFormat("MM/dd/yyyy");
        Date UTCDate = null;
        try
        {
            UTCDate = dfmd.parse(date);
        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }

        SimpleDateFormat readFormat = new SimpleDateFormat("MMM d, yyyy", Locale.getDefault());
        String formattedDate = readFormat.format(UTCDate);
        readFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date dateLocal = null;
        try
        {
            dateLocal = readFormat.parse(formattedDate);
            readFormat.setTimeZone(TimeZone.getDefault());
        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }
        return dateLocal;
    }

    /**
     * The three slash-separated fields come back in input order with leading zeros dropped by the
     * int parse: Arabic-Indic digits reading 05/03/2020 become "05/03/2020" and then "5/3/2020".
     * Fewer than three fields throws ArrayIndexOutOfBoundsException, and a non-numeric field
     * throws NumberFormatException.
     */
    public static String arabicToDecimal(String arabic)
    {
        // Map Arabic-Indic digits to ASCII digits and the right-to-left mark to a slash
        char[] chars = new char[arabic.length()];
        for (int i = 0; i < arabic.length(); i++)
        {
            int ch = arabic.charAt(i);

            // Subtracting the block start minus '0' lands on ASCII: U+0663 becomes 0x0663 -
            // (0x0660 - 0x30) = 0x33, which is '3'. The second range handles the extended
            // Arabic-Indic digits the same way.
            if (ch >= 0x0660 && ch <= 0x0669)
                ch -= 0x0660 - '0';
            else if (ch >= 0x06f0 && ch <= 0x06F9)
                ch -= 0x06f0 - '0';
            if (ch == 47)
                ch = '/';
            // 8207 is U+200F, the right-to-left mark; it becomes a separator, and a run of
            // separators counts as one.
            if (ch == 8207)
                ch = '/';
            chars[i] = (char) ch;
        }


        String Date = new String(chars);
        String[] parts = Date.split("/+");

        String month = parts[1];
        String day = parts[0];
        String year = parts[2];

        int x = Integer.parseInt(year);
        int y = Integer.parseInt(month);
        int z = Integer.parseInt(day);
        return z + "/" + y + "/" + x;
    }


    /**
     * Same mapping as arabicToDecimal, but the split is on a single slash, so fields need exactly
     * one separator between them; a right-to-left mark beside a slash leaves an empty field and
     * parseInt throws.
     */
    public static String arabicToDecimalBirthDate(String arabic)
    {
        // Map Arabic-Indic digits to ASCII digits and the right-to-left mark to a slash
        char[] chars = new char[arabic.length()];
        for (int i = 0; i < arabic.length(); i++)
        {
            int ch = arabic.charAt(i);

            if (ch >= 0x0660 && ch <= 0x0669)
                ch -= 0x0660 - '0';
            else if (ch >= 0x06f0 && ch <= 0x06F9)
                ch -= 0x06f0 - '0';
            if (ch == 47)
                ch = '/';
            if (ch == 8207)
                ch = '/';
            chars[i] = (char) ch;
        }


        String Date = new String(chars);
        String[] parts = Date.split("/");

        String month = parts[1];
        String day = parts[0];
        String year = parts[2];

        int x = Integer.parseInt(year);
        int y = Integer.parseInt(month);
        int z = Integer.parseInt(day);
        return +z + "/" + y + "/" + x;
    }

    /**
     * Only the first four characters of the third field are kept as the year, so a trailing time
     * is dropped: "15/03/2020 10:30" gives "15/3/2020". That field needs at least four characters
     * or substring throws.
     */
    public static String arabicToDecimalDateTime(String arabic)
    {
        // Map Arabic-Indic digits to ASCII digits and the right-to-left mark to a slash
        char[] chars = new char[arabic.length()];
        for (int i = 0; i < arabic.length(); i++)
        {
            int ch = arabic.charAt(i);

            if (ch >= 0x0660 && ch <= 0x0669)
                ch -= 0x0660 - '0';
            else if (ch >= 0x06f0 && ch <= 0x06F9)
                ch -= 0x06f0 - '0';
            if (ch == 47)
                ch = '/';
            if (ch == 8207)
                ch = '/';
            chars[i] = (char) ch;
        }


        String Date = new String(chars);
        String[] parts = Date.split("/");

        String month = parts[1];
        String day = parts[0];
        String year = parts[2].substring(0, 4);

        int x = Integer.parseInt(year);
        int y = Integer.parseInt(month);
        int z = Integer.parseInt(day);
        return +z + "/" + y + "/" + x;
    }

    /**
     * Drops the time part: "03/15/2020 10:30:00 AM" is parsed and printed again as "03/15/2020";
     * the AM/PM marker is matched using the default locale's symbols.
     */
    public static String DateFormatter(String date)
    {

        SimpleDateFormat sourceFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss a");
        Date parsedDate = null;
        try
        {
            parsedDate = sourceFormat.parse(date);
        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }

        SimpleDateFormat postFormater = new SimpleDateFormat("MM/dd/yyyy");
        String newDateStr = postFormater.format(parsedDate);

        return newDateStr;
    }

    /**
     * Makes display text in the default locale, for example "Mar 15, 2020" from "03/15/2020" under
     * an English locale. It takes the same round trip as DateFromString to reach midnight UTC, so
     * the day shown matches the input in any device zone.
     */
    public static String formatDate(String date)
    {
        SimpleDateFormat dfmd = new SimpleDateFormat("MM/dd/yyyy");
        Date UTCDate = null;
        try
        {
            UTCDate = dfmd.parse(date);
        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }


        SimpleDateFormat readFormat = new SimpleDateFormat("MMM d, yyyy", Locale.getDefault());
        String formattedDate = readFormat.format(UTCDate);
        readFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date dateLocal = null;
        try
        {
            dateLocal = readFormat.parse(formattedDate);
            // The output is formatted in UTC as well, so it names the same day as the input.
            readFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }
        String gson = readFormat.format(dateLocal);
        return gson;
    }


    /**
     * Wraps an HTML fragment in a page that applies the Cairo font from the app's assets, with
     * justified medium text and double line height. Body tags are added only when absent; the
     * checks ignore case, and the closing test looks for "</body" without ">" so forms such as
     * "</body >" also count.
     */
    public static String getStyledFont(String html)
    {
        boolean appendBodyStart = !html.toLowerCase().contains("<body>");
        boolean appendBodyEnd = !html.toLowerCase().contains("</body");
        StringBuilder builder = new StringBuilder();
        String typeface = "<html><head><link href=\"https://fonts.googleapis.com/css?family=Cairo\" rel=\"stylesheet\"></head><style type=\"text/css\">@font-face {font-family: 'Cairo', sans-serif;src: url(\"file:///android_asset/fonts/Cairo-Regular.ttf\")}body {font-family: 'Cairo', sans-serif; font-size: medium; text-align: justify;}</style>";
        builder.append(typeface);
        builder.append(appendBodyStart ? "<body>" : "");
        builder.append("<div style=\"line-height: 2.0\">");
        builder.append(html);
        builder.append("</div>");
        builder.append(appendBodyEnd ? "</body></html>" : "");
        return builder.toString();
    }


    /**
     * Mirrors the whole window of the given activity; setLayoutDirection exists from API 17, so
     * older devices are left unchanged.
     */
    @TargetApi(17)
    public static void forceRTLIfSupported(Activity activity)
    {
        if (android.os.Build.VERSION.SDK_INT >= 17)
        {
            activity.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
    }


}
