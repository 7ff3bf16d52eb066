/*
 * Tests the guide's profile editor and the screens it opens for personal labels, the job label and
 * the city, in Robolectric against an ApiServer answering from guide.json. openEditor logs in as
 * uid 1001, opens the editor from the my tab's header and waits until the guide's job label is
 * shown, which marks the profile as loaded. Picker screens are built from the editor's started
 * intent and tapped through tapLabel, and their result intent is handed back with receiveResult.
 * Saving then posts to the server, whose guide_infos collection holds the fields sent.
 * ButterKnife's static click flag is reset around each test so that one test's clicks cannot block
 * the next.
 */
package com.solvabex.besttravel.module.tabmodule.my.mgnpersonal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.module.tabmodule.my.mgnpersonal.belnoFen.BelnoFenAcitivity;
import com.solvabex.besttravel.module.tabmodule.my.mgnpersonal.cityLabel.CityLabelActivity;
import com.solvabex.besttravel.module.tabmodule.my.mgnpersonal.cityLabel.CountryLabelListAcitivity;
import com.solvabex.besttravel.module.tabmodule.my.mgnpersonal.cityLabel.model.CityData;
import com.solvabex.besttravel.module.tabmodule.my.mgnpersonal.cityLabel.model.CityLabelModelImpl;
import com.solvabex.besttravel.module.tabmodule.my.mgnpersonal.belnoFen.model.BelnoFenSelector;
import com.solvabex.besttravel.module.tabmodule.my.mgnpersonal.zalviZa.LabelAcitivity;
import com.solvabex.besttravel.module.tabmodule.MainActivity;
import com.solvabex.besttravel.module.user.util.UserUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import stubs.server.ApiServer;

/** The guide's personal labels and job label, as the guide's edit screen opens them. */
@RunWith(RobolectricTestRunner.class)
public class GuideLabelsTest {

    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = new ApiServer(new File("src/test/resources/api/guide.json"));
        server.start();
        ApiServer.useAsHttpProxy(server);
        enableButterKnifeClicks();
    }

    /**
     * ButterKnife ignores clicks until the "enable again" runnable of the last one has run; a test
     * that ends before its main looper runs it leaves every later test's clicks ignored.
     */
    private static void enableButterKnifeClicks() throws Exception {
        // The flag is a static field, so the reflective set passes null as the instance; the class
        // is looked up by name.
        Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    @After
    public void stopServer() throws Exception {
        // Resetting again after the test covers a click whose re-enabling runnable never ran.
        enableButterKnifeClicks();
        ApiServer.clearHttpProxy();
        server.stop();
    }

    /**
     * Polls up to 100 times, running the main looper and sleeping 50 ms between checks, and fails
     * on the last check after about five seconds.
     */
    private static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 100 && !condition.call(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertTrue(condition.call());
    }

    private static void tapLabel(RecyclerView grid, int position) {
        // A RecyclerView that has never been laid out has no view holders, so the grid is measured
        // and laid out in a 1080 by 3000 area before the holder is looked up. A position outside
        // that area has no holder, and the click then throws.
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 3000);
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static RecyclerView loadedGrid(Activity activity, int id, final int count) throws Exception {
        final RecyclerView grid = (RecyclerView) activity.findViewById(id);
        // Waits for the adapter to hold exactly count items, that is, for the list's answer to
        // arrive.
        await(() -> grid.getAdapter().getItemCount() == count);
        return grid;
    }

    /** The my tab's header opens the guide's edit screen, which reads the guide's labels back. */
    private static UserInfoEditManagerActivity openEditor() throws Exception {
        // uid 1001 matches the getUserInfo routes that some tests below override.
        UserUtil user = UserUtil.getInstance(RuntimeEnvironment.getApplication());
        user.saveLogin(UserUtil.LoginWay.PHONE, "13800000000");
        user.saveUid("1001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.my_Button).performClick();
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.ll_header).performClick();
        UserInfoEditManagerActivity editor = Robolectric.buildActivity(UserInfoEditManagerActivity.class,
                Shadows.shadowOf(main).getNextStartedActivity()).setup().get();
        final TextView job = (TextView) editor.findViewById(R.id.tv_work_position);
        // The job label appears only after the user info answer arrives, so this wait stands for
        // the profile having loaded.
        await(() -> "导游".equals(job.getText().toString()));
        return editor;
    }

    @Test
    public void personalLabelsStopAtFiveAndAreSaved() throws Exception {
        final UserInfoEditManagerActivity editor = openEditor();

        editor.findViewById(R.id.rl_personal_tag).performClick();
        // The labels screen is started for a result; the recorded request keeps its intent, which
        // is used later to deliver the result back.
        ShadowActivity.IntentForResult pick = Shadows.shadowOf(editor).getNextStartedActivityForResult();
        LabelAcitivity labels = Robolectric.buildActivity(LabelAcitivity.class, pick.intent).setup().get();
        RecyclerView grid = loadedGrid(labels, R.id.tagRv, 7);
        // The guide's saved label (美食家) is marked.
        assertTrue(grid.findViewHolderForAdapterPosition(1).itemView.isSelected());

        // The empty input counts as one label, the saved one as another: three more fit.
        tapLabel(grid, 0);
        tapLabel(grid, 2);
        tapLabel(grid, 3);
        tapLabel(grid, 4);
        // The fourth tap is rejected with a toast, and its label stays unmarked.
        assertEquals("选择已到达上限!", ShadowToast.getTextOfLatestToast());
        assertFalse(grid.findViewHolderForAdapterPosition(4).itemView.isSelected());
        // Dropping one frees a place.
        tapLabel(grid, 0);
        tapLabel(grid, 5);
        assertTrue(grid.findViewHolderForAdapterPosition(5).itemView.isSelected());
        // The right title button finishes the screen with the chosen labels as its result.
        labels.findViewById(R.id.rightTag).performClick();
        assertTrue(labels.isFinishing());

        // The editor is handed the labels screen's result as if that screen had returned to it.
        Shadows.shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, Shadows.shadowOf(labels).getResultIntent());
        editor.findViewById(R.id.tv_save).performClick();
        await(() -> server.collection("guide_infos").size() == 1);
        JsonObject sent = server.collection("guide_infos").get(0);
        // With this data, the marked positions 1, 2, 3 and 5 are sent as ids 2, 3, 4 and 6.
        assertEquals("[\"2\",\"3\",\"4\",\"6\"]", sent.get("tags").toString());
        // The empty input is not sent; the job label read back goes out again.
        assertNull(sent.get("diy_tags"));
        assertEquals("[\"21\"]", sent.get("job_tags").toString());
    }

    @Test
    public void labelsLeftWhileTheServerFailsAreNotAskedForAgain() throws Exception {
        // Every getTag request with pid=1 gets HTTP 500, so the label load fails.
        server.answer("/index.php?m=api&c=Start&a=getTag&pid=1", "{}").httpStatus = 500;
        ActivityController<LabelAcitivity> labels = Robolectric.buildActivity(LabelAcitivity.class).setup();
        Callable<Long> asked = () -> server.requests().stream().filter(r -> "getTag".equals(r.param("a"))).count();
        await(() -> asked.call() == 1);
        // The screen is taken down through pause, stop and destroy before a retry is due.
        labels.pause().stop().destroy();
        // a failed load is asked again after three seconds while the screen is open
        Thread.sleep(3500);
        // Running the main looper after more than three seconds would fire a retry left pending by
        // the destroyed screen.
        ShadowLooper.idleMainLooper();
        // Only the first request reached the server, so leaving the screen dropped the retry.
        assertEquals(1, (long) asked.call());
    }

    @Test
    public void jobLabelIsOneChoiceAndATypedOneWins() throws Exception {
        // An empty intent opens the job screen with nothing chosen.
        BelnoFenAcitivity job = Robolectric.buildActivity(BelnoFenAcitivity.class, new Intent()).setup().get();
        RecyclerView grid = loadedGrid(job, R.id.rv_job_label, 3);
        tapLabel(grid, 0);
        tapLabel(grid, 1);
        // The job label is a single choice: tapping position 1 unmarks position 0.
        assertFalse(grid.findViewHolderForAdapterPosition(0).itemView.isSelected());
        assertTrue(grid.findViewHolderForAdapterPosition(1).itemView.isSelected());

        job.findViewById(R.id.rightTag).performClick();
        // The choice comes back as a parcelable under the key BelnoFenSelector, which holds picked
        // labels and typed labels in separate lists.
        BelnoFenSelector chosen = Shadows.shadowOf(job).getResultIntent().getParcelableExtra("BelnoFenSelector");
        assertEquals(1, chosen.getCc_dataBeanArrayList().size());
        assertEquals("司机", chosen.getCc_dataBeanArrayList().get(0).getTitle());

        BelnoFenAcitivity typed = Robolectric.buildActivity(BelnoFenAcitivity.class, new Intent()).setup().get();
        tapLabel(loadedGrid(typed, R.id.rv_job_label, 3), 2);
        ((EditText) typed.findViewById(R.id.et_job_label)).setText("领队");
        typed.findViewById(R.id.rightTag).performClick();
        chosen = Shadows.shadowOf(typed).getResultIntent().getParcelableExtra("BelnoFenSelector");
        // A typed label replaces the picked one: position 2 was marked, yet the result holds no
        // picked label and only the typed 领队.
        assertTrue(chosen.getCc_dataBeanArrayList().isEmpty());
        assertEquals("领队", chosen.getInputLabelArrayList().get(0).getLabel());
    }

    @Test
    public void cityIsPickedFromTheCountryListAndSaved() throws Exception {
        UserInfoEditManagerActivity editor = openEditor();
        editor.findViewById(R.id.rl_city).performClick();
        ShadowActivity.IntentForResult pick = Shadows.shadowOf(editor).getNextStartedActivityForResult();
        final CityLabelActivity cityLabel = Robolectric.buildActivity(CityLabelActivity.class, pick.intent).setup().get();
        // The first country, its first province and city are shown by default.
        final TextView countryTv = (TextView) cityLabel.findViewById(R.id.countryTv);
        // The city screen loads its country list; with this data, 中国 is shown first with 浙江-杭州.
        await(() -> "中国".equals(countryTv.getText().toString()));
        assertEquals("浙江-杭州", ((TextView) cityLabel.findViewById(R.id.cityTv)).getText().toString());

        cityLabel.findViewById(R.id.country).performClick();
        ShadowActivity.IntentForResult countries = Shadows.shadowOf(cityLabel).getNextStartedActivityForResult();
        CountryLabelListAcitivity list = Robolectric.buildActivity(CountryLabelListAcitivity.class, countries.intent).setup().get();
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.countryRv);
        assertEquals(2, rows.getAdapter().getItemCount());
        // The country list has two rows; tapping row 1 picks 日本.
        tapLabel(rows, 1);
        // Handing the country list's result back switches the city screen to that country and to
        // its first province and city.
        Shadows.shadowOf(cityLabel).receiveResult(countries.intent, Activity.RESULT_OK, Shadows.shadowOf(list).getResultIntent());
        assertEquals("日本", countryTv.getText().toString());
        assertEquals("东京都-东京", ((TextView) cityLabel.findViewById(R.id.cityTv)).getText().toString());

        cityLabel.findViewById(R.id.rightTag).performClick();
        Shadows.shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, Shadows.shadowOf(cityLabel).getResultIntent());
        // The editor joins the country, province and city names without separators.
        assertEquals("日本东京都东京", ((TextView) editor.findViewById(R.id.tv_city)).getText().toString());
        editor.findViewById(R.id.tv_save).performClick();
        await(() -> server.collection("guide_infos").size() == 1);
        JsonObject sent = server.collection("guide_infos").get(0);
        // The ids sent for the save are those of the picked country, province, city and area: 2,
        // 21, 211 and 2111 here.
        assertEquals("2", sent.get("country_id").getAsString());
        assertEquals("21", sent.get("province_id").getAsString());
        assertEquals("211", sent.get("city_id").getAsString());
        assertEquals("2111", sent.get("area_id").getAsString());
    }

    @Test
    public void aSavedCityIsKeptWhenTheCityScreenIsSavedAgain() throws Exception {
        CityLabelModelImpl.CityLibs.DataBean.Country japan = new CityLabelModelImpl.CityLibs.DataBean.Country();
        japan.setId("2");
        japan.setTitle("日本");
        CityLabelModelImpl.CityLibs.DataBean.Country.Provice tokyo = new CityLabelModelImpl.CityLibs.DataBean.Country.Provice();
        tokyo.setId("21");
        tokyo.setTitle("东京都");
        // The city screen is opened with a country and a province already chosen, passed as the
        // country_label and province_label extras.
        Intent intent = new Intent().putExtra("country_label", japan).putExtra("province_label", tokyo);
        final CityLabelActivity cityLabel = Robolectric.buildActivity(CityLabelActivity.class, intent).setup().get();
        // The screen's private cityLibs field is read by reflection; it is set once the city data
        // has loaded.
        await(() -> ReflectionHelpers.getField(cityLabel, "cityLibs") != null);
        assertEquals("日本", ((TextView) cityLabel.findViewById(R.id.countryTv)).getText().toString());
        // Saving without any change must return the passed country 2 and province 21 in the
        // CityData result.
        cityLabel.findViewById(R.id.rightTag).performClick();
        CityData saved = Shadows.shadowOf(cityLabel).getResultIntent().getParcelableExtra("CityData");
        assertEquals("2", saved.getCountry().getId());
        assertEquals("21", saved.getProvice().getId());
    }

    @Test
    public void previewShowsThePageBeingEdited() throws Exception {
        // The guide's page has two videos.
        server.answer("/index.php?m=Api&c=User&a=getUserInfo&uid=1001", "{\"status\":200,\"info\":\"ok\",\"data\":{"
                + "\"uid\":\"1001\",\"name\":\"王导\",\"identity\":\"金牌管家\",\"desc\":\"十年杭州导游\","
                + "\"tagsList\":[{\"id\":\"2\",\"title\":\"美食家\"}],\"jobTagsList\":[{\"id\":\"21\",\"title\":\"导游\"}],"
                + "\"videoList\":[{\"id\":\"61\",\"path\":\"http://media.example/61.mp4\",\"image\":\"\"},"
                + "{\"id\":\"62\",\"path\":\"http://media.example/62.mp4\",\"image\":\"\"}]}}");
        UserInfoEditManagerActivity editor = openEditor();
        editor.findViewById(R.id.tv_preview).performClick();
        Intent open = Shadows.shadowOf(editor).getNextStartedActivity();
        assertEquals(PreViewMgnPersonActivity.class.getName(), open.getComponent().getClassName());
        PreViewMgnPersonActivity preview = Robolectric.buildActivity(PreViewMgnPersonActivity.class, open).setup().get();
        // The preview shows the label titles, the job label and the identity from the info being
        // edited.
        assertEquals("美食家", ((TextView) preview.findViewById(R.id.tv_preview_tags)).getText().toString());
        assertEquals("导游", ((TextView) preview.findViewById(R.id.tv_preview_job)).getText().toString());
        assertEquals("金牌管家", ((TextView) preview.findViewById(R.id.tv_preview_work)).getText().toString());
        // The "about me" title, the self-description, then the two videos.
        ListView list = (ListView) preview.findViewById(R.id.lv_preview_video);
        assertEquals(4, list.getAdapter().getCount() - list.getHeaderViewsCount());
        // The index passed to getView counts the header, so 2 is the self-description, and 3 and 4
        // are the two video rows, each with a video controller.
        assertEquals("十年杭州导游", ((TextView) list.getAdapter().getView(2, null, list)).getText().toString());
        assertNotNull(list.getAdapter().getView(3, null, list).findViewById(R.id.common_video_controller));
        assertNotNull(list.getAdapter().getView(4, null, list).findViewById(R.id.common_video_controller));
    }

    @Test
    public void genderIsSavedAsTheCodeTheServerGave() throws Exception {
        // The server gives gender as the number 2, which the editor shows as 女.
        server.answer("/index.php?m=Api&c=User&a=getUserInfo&uid=1001", "{\"status\":200,\"info\":\"ok\",\"data\":{"
                + "\"uid\":\"1001\",\"name\":\"王导\",\"gender\":2,\"jobTagsList\":[{\"id\":\"21\",\"title\":\"导游\"}]}}");
        UserInfoEditManagerActivity editor = openEditor();
        assertEquals("女", ((TextView) editor.findViewById(R.id.tv_sex)).getText().toString());
        editor.findViewById(R.id.tv_save).performClick();
        await(() -> server.collection("guide_infos").size() == 1);
        // Saving without touching the field sends the same code back, as the string "2".
        assertEquals("2", server.collection("guide_infos").get(0).get("gender").getAsString());
    }
}
