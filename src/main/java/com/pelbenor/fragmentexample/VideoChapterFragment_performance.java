/*
 * Fills a list of rows on a background thread and shows it in a RecyclerView. onCreate sets up a
 * vertical layout and starts SynChapter. Its doInBackground parses JSON text held in the code into
 * chapters, one HashMap per element of the result array. Its onPostExecute builds
 * ChapterAdapter_performance from that list and adds a tap listener. The chapters field is shared:
 * it is written in the background step and read both by the adapter and by the click handler,
 * which toasts the tapped row's id.
 */
package com.pelbenor.fragmentexample;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class VideoChapterFragment_performance extends Activity {

    private MyRecyclerView recyclerView;
    String jsonResponse;
    /**
     * One map per row, keyed by the static constants below; the click handler uses the reported
     * row position directly as an index into this list.
     */
    ArrayList<HashMap<String, String>> chapters;
    ProgressDialog pDialog;
    ChapterAdapter_performance adpter;


    /**
     * Map keys; ID also names the JSON field read from each element, while the other keys only
     * label fixed text.
     */
    public static String ID="id";
    public static String BUSNAME="busname";
    public static String BUSTYPE="bustype";
    public static String BUSSEATTRAVELTIME="busseat_traveltime";
    public static String BUSTIME="bustime";
    public static String BUSREACHTIME="busreachtime";
    public static String BUSFARE="busfare";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_video_performance);

        recyclerView = findViewById(R.id.list_video);

        // LinearLayoutManager defaults to a vertical list.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // Started only after the RecyclerView is set up, because onPostExecute sets its adapter
        // and touch listener.
        new SynChapter().execute();

    }

    /**
     * onPreExecute and onPostExecute run on the UI thread, with doInBackground on a worker thread
     * between them.
     */
    class SynChapter extends AsyncTask<String, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(VideoChapterFragment_performance.this);
            pDialog.setMessage("Please Wait...");
            // Not cancelable, so the dialog blocks input until onPostExecute dismisses it.
            pDialog.setCancelable(false);
            pDialog.setIndeterminate(false);
            pDialog.show();

        }

        @Override
        protected Void doInBackground(String... params) {
            // A fresh list on every run, so running the task again does not duplicate rows.
            chapters = new ArrayList<>();
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("pack_id", "1"));

            // Creating service handler class instance
            ServiceHandler sh = new ServiceHandler();

            try {
                jsonResponse="{\"result\":[{\"id\":\"3\",\"package_id\":\"1\",\"chapter_numbar\":\"01\",\"chapter_name\":\"Differential Equation of First Order & First Degree\",\"chapter_image\":\"http:\\/\\/chapters-cdn.example\\/test\\/photos\\/chapter\\/1_3_AMII.png\",\"isActive\":\"1\",\"CreatedOn\":\"0000-00-00 00:00:00\",\"UpdatedOn\":\"0000-00-00 00:00:00\"},{\"id\":\"4\",\"package_id\":\"1\",\"chapter_numbar\":\"02\",\"chapter_name\":\"Applications of Differential Equations\",\"chapter_image\":\"http:\\/\\/chapters-cdn.example\\/test\\/photos\\/chapter\\/1_4_AMII.png\",\"isActive\":\"1\",\"CreatedOn\":\"0000-00-00 00:00:00\",\"UpdatedOn\":\"0000-00-00 00:00:00\"},{\"id\":\"4\",\"package_id\":\"1\",\"chapter_numbar\":\"02\",\"chapter_name\":\"Applications of Differential Equations\",\"chapter_image\":\"http:\\/\\/chapters-cdn.example\\/test\\/photos\\/chapter\\/1_4_AMII.png\",\"isActive\":\"1\",\"CreatedOn\":\"0000-00-00 00:00:00\",\"UpdatedOn\":\"0000-00-00 00:00:00\"},{\"id\":\"4\",\"package_id\":\"1\",\"chapter_numbar\":\"02\",\"chapter_name\":\"Applications of Differential Equations\",\"chapter_image\":\"http:\\/\\/chapters-cdn.example\\/test\\/photos\\/chapter\\/1_4_AMII.png\",\"isActive\":\"1\",\"CreatedOn\":\"0000-00-00 00:00:00\",\"UpdatedOn\":\"0000-00-00 00:00:00\"},{\"id\":\"4\",\"package_id\":\"1\",\"chapter_numbar\":\"02\",\"chapter_name\":\"Applications of Differential Equations\",\"chapter_image\":\"http:\\/\\/chapters-cdn.example\\/test\\/photos\\/chapter\\/1_4_AMII.png\",\"isActive\":\"1\",\"CreatedOn\":\"0000-00-00 00:00:00\",\"UpdatedOn\":\"0000-00-00 00:00:00\"},{\"id\":\"4\",\"package_id\":\"1\",\"chapter_numbar\":\"02\",\"chapter_name\":\"Applications of Differential Equations\",\"chapter_image\":\"http:\\/\\/chapters-cdn.example\\/test\\/photos\\/chapter\\/1_4_AMII.png\",\"isActive\":\"1\",\"CreatedOn\":\"0000-00-00 00:00:00\",\"UpdatedOn\":\"0000-00-00 00:00:00\"},{\"id\":\"4\",\"package_id\":\"1\",\"chapter_numbar\":\"02\",\"chapter_name\":\"Applications of Differential Equations\",\"chapter_image\":\"http:\\/\\/chapters-cdn.example\\/test\\/photos\\/chapter\\/1_4_AMII.png\",\"isActive\":\"1\",\"CreatedOn\":\"0000-00-00 00:00:00\",\"UpdatedOn\":\"0000-00-00 00:00:00\"},{\"id\":\"4\",\"package_id\":\"1\",\"chapter_numbar\":\"02\",\"chapter_name\":\"Applications of Differential Equations\",\"chapter_image\":\"http:\\/\\/chapters-cdn.example\\/test\\/photos\\/chapter\\/1_4_AMII.png\",\"isActive\":\"1\",\"CreatedOn\":\"0000-00-00 00:00:00\",\"UpdatedOn\":\"0000-00-00 00:00:00\"}]}";

                // optJSONArray returns null when result is missing or not an array; the length
                // call would then throw, and the catch below leaves chapters empty.
                JSONObject	jsonObject = new JSONObject(jsonResponse);
                JSONArray jsonArray=jsonObject.optJSONArray("result");

                // Example: an element whose id is "3" becomes a map holding id "3" plus the same
                // fixed bus text that every row gets, since only ID is read from the JSON.
                for (int i = 0; i < jsonArray.length(); i++) {
                    HashMap<String, String> maps = new HashMap<>();// creating new HashMap

                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);// Creating json object

                    // getString throws if an element has no id, which ends the loop; rows added
                    // before that element are kept.
                    maps.put(ID,jsonObject1.getString(ID));
                    maps.put(BUSNAME,"Gujarat Travels");
                    maps.put(BUSTYPE,"A/C SLEEPER(2+1)");
                    maps.put(BUSSEATTRAVELTIME,"24 seats 7:00 hrs");
                    maps.put(BUSTIME,"09:00 PM");
                    maps.put(BUSREACHTIME,"04:00 AM");
                    maps.put(BUSFARE,"INR 580");

                    chapters.add(maps);

                }

            } catch (Exception e) {
                // A parsing failure is only logged, and onPostExecute still runs with whatever
                // chapters holds.
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            try {
                // The dialog is dismissed first, so the list becomes visible as soon as the
                // adapter is set.
                if (pDialog.isShowing())
                    pDialog.dismiss();
                adpter = new ChapterAdapter_performance(VideoChapterFragment_performance.this, chapters);
                recyclerView.setAdapter(adpter);

                // The listener is attached only after the data arrives, so touches before then are
                // not reported.
                recyclerView.addOnItemTouchListener(new ChapterAdapter_performance.RecyclerTouchListener(VideoChapterFragment_performance.this, recyclerView, new ChapterAdapter_performance.ClickListener() {
                    @Override
                    public void onClick(View view, final int position) {
                        // The position must stay within the list the adapter was built from, since
                        // it indexes chapters directly.
                        String cid=chapters.get(position).get(ID);
                        Toast.makeText(VideoChapterFragment_performance.this, cid, Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void onLongClick(View view, int position) {

                    }
                }));
            } catch (Exception e) {
                // Setup errors are only logged; by then the dialog has already been dismissed.
                e.printStackTrace();
            }

        }
    }
}
