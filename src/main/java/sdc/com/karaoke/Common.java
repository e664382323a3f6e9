package sdc.com.karaoke;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Scanner;

import org.apache.http.NameValuePair;

public class Common {

    /**
     * Opens the browser on the page made from R.raw.post_form: each pair's value takes the place
     * of {{{name}}} as it is (HTML) and of {{name}} as escaped text.
     */
    public static void browserPOST(Context context, List<NameValuePair> pairs) throws UnsupportedEncodingException {
        String page;
        InputStream template = context.getResources().openRawResource(R.raw.post_form);
        try {
            page = new Scanner(template, "UTF-8").useDelimiter("\\A").next();
        } finally {
            IOUtils.closeSilent(template);
        }
        for (NameValuePair pair : pairs) {
            page = page.replace("{{{" + pair.getName() + "}}}", pair.getValue())
                    .replace("{{" + pair.getName() + "}}", TextUtils.htmlEncode(pair.getValue()));
        }
        // URLEncoder writes a space as '+', which a data URI keeps as a plus sign.
        Uri uri = Uri.parse("data:text/html;charset=utf-8," + URLEncoder.encode(page, "UTF-8").replace("+", "%20"));
        context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }
}
