/*
 * Starts CompanyScreen and its moon counterpart under Robolectric and checks where clicks lead,
 * which road icon the state selects and the worker's hint dialog. It also checks the moon button's
 * three outcomes: a preview, then the moonbase research dialog once the space freighter research
 * is done, then the moon hub once the moonbase research is complete. Navigation is checked through
 * the intents Robolectric records, and the next screen runs only where a test builds it from that
 * intent.
 */
package de.norlefen.android.logisticboss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import de.norlefen.android.logisticboss.datamodel.GameState;
import de.norlefen.android.logisticboss.datamodel.Mission;
import de.norlefen.android.logisticboss.utils.MissionSelector;
import de.norlefen.android.logisticboss.utils.ResearchItemProvider;

/**
 * The company hub: navigation, its icons, the worker hint and the way to the moon.
 */
@RunWith(RobolectricTestRunner.class)
public class CompanyScreenTest {

    private static Intent clickAndFollow(Activity from, View view) {
        // A false return means no click listener was set, so a view with no listener fails here
        // rather than at the intent check.
        assertTrue(view.performClick());
        // getNextStartedActivity takes the oldest recorded intent off the queue, so consecutive
        // calls each see the intent from their own click.
        return shadowOf(from).getNextStartedActivity();
    }

    private static void assertOpens(Activity from, View view, Class<?> screen) {
        assertEquals(screen.getName(), clickAndFollow(from, view).getComponent().getClassName());
    }

    private static int iconOf(Activity activity, int id) {
        // Compares by the resource id the drawable was created from, as recorded by Robolectric's
        // drawable shadow.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void hubOpensEveryScreen() {
        CompanyScreen hub = Robolectric.buildActivity(CompanyScreen.class).setup().get();
        View root = hub.getWindow().getDecorView();

        assertOpens(hub, hub.findViewById(R.id.transportationRoadIcon), TransportRoadScreen.class);
        assertOpens(hub, hub.findViewById(R.id.transportationRailIcon), TransportRailScreen.class);
        assertOpens(hub, hub.findViewById(R.id.transportationShipIcon), TransportShipScreen.class);
        assertOpens(hub, hub.findViewById(R.id.transportationAirplaneIcon), TransportAirplaneScreen.class);
        assertOpens(hub, hub.findViewById(R.id.transportationSpaceIcon), SpaceScreen.class);
        assertOpens(hub, hub.findViewById(R.id.productionWoodIcon), ProductionForest.class);
        assertOpens(hub, hub.findViewById(R.id.productionBergwerkIcon), ProductionBergwerk.class);
        // These buttons are found by their displayed English text rather than by id.
        assertOpens(hub, TestSupport.findByText(root, "Bank"), BankScreen.class);
        assertOpens(hub, TestSupport.findByText(root, "Research"), ResearchScreen.class);
        assertOpens(hub, TestSupport.findByText(root, "Statistics"), StatistikScreen.class);
        assertOpens(hub, TestSupport.findByText(root, "Shop"), PayScreen.class);
        assertOpens(hub, TestSupport.findByText(root, "Settings"), SettingsActivity.class);
        assertOpens(hub, hub.findViewById(R.id.statusbarElement), StatistikScreen.class);
    }

    @Test
    public void roadIconFollowsTheState() {
        GameState state = TestSupport.state();
        state.setInfrastructureLevel(1, 1, 0);
        ActivityController<CompanyScreen> controller = Robolectric.buildActivity(CompanyScreen.class).setup();
        // Infrastructure level 0 gives the inactive icon.
        assertEquals(R.drawable.icon_road_inactive, iconOf(controller.get(), R.id.transportationRoadIcon));

        state.setInfrastructureLevel(1, 1, 1);
        MissionSelector.changeMission(1, 1, 1001, state);
        // Pausing and resuming makes the screen read the changed state again; an open mission at
        // level 1 gives the normal icon.
        controller.pause().resume();
        assertEquals(R.drawable.icon_road, iconOf(controller.get(), R.id.transportationRoadIcon));

        // A start time of 1 ms after the epoch puts the mission's end long past, so the icon turns
        // collectable.
        state.getMission(1, 1).setMissionInstanceStartTimer(1L);
        controller.pause().resume();
        assertEquals(R.drawable.icon_road_collectable, iconOf(controller.get(), R.id.transportationRoadIcon));
    }

    @Test
    public void workerShowsHintThatCloses() {
        CompanyScreen hub = Robolectric.buildActivity(CompanyScreen.class).setup().get();

        hub.findViewById(R.id.worker_wood_actor).performClick();

        // The hint is picked up as the latest dialog, and its text and close button are checked by
        // id.
        Dialog hint = ShadowDialog.getLatestDialog();
        assertTrue(hint.isShowing());
        assertEquals(hub.getString(R.string.wood_worker_text),
                ((TextView) hint.findViewById(R.id.hint_dialog_text)).getText().toString());
        hint.findViewById(R.id.hint_dialog_close_btn).performClick();
        assertFalse(hint.isShowing());
    }

    @Test
    public void moonButtonShowsPreviewThenMoonbaseResearch() {
        GameState state = TestSupport.state();
        CompanyScreen hub = Robolectric.buildActivity(CompanyScreen.class).setup().get();
        View moon = TestSupport.findByText(hub.getWindow().getDecorView(), "Moon");

        moon.performClick();
        Dialog preview = ShadowDialog.getLatestDialog();
        assertTrue(preview.isShowing());
        // Without the space freighter research, the moon button shows a preview that has no
        // research item views.
        assertNull(preview.findViewById(R.id.moonbase_research_item1));
        preview.findViewById(R.id.upgradedialog_ok_btn).performClick();
        assertFalse(preview.isShowing());

        // Research uids 106001 to 106011, eleven items, make isSpaceFreighterReady true, and the
        // money set next covers the research bought below.
        for (int uid = 106001; uid <= 106011; uid++) {
            state.addResearch(uid);
        }
        assertTrue(ResearchItemProvider.isSpaceFreighterReady(state));
        state.setMoney(1000000);
        moon.performClick();
        Dialog research = ShadowDialog.getLatestDialog();
        assertTrue(research.isShowing());
        ImageView item1 = research.findViewById(R.id.moonbase_research_item1).findViewById(R.id.researchitem_icon);
        // The first item starts with the do-research icon.
        assertEquals(R.drawable.icon_research_doresearch, shadowOf(item1.getDrawable()).getCreatedFromResId());

        item1.performClick();
        int price = new ResearchItemProvider().getResearchItemByUid(108001).getPrice();
        // Buying item 1 charges the price of research 108001, records that research and switches
        // the icon to complete.
        assertEquals(1000000 - price, state.getMoney(), 0.001);
        assertTrue(state.hasResearched(108001));
        assertEquals(R.drawable.icon_research_complete, shadowOf(item1.getDrawable()).getCreatedFromResId());

        research.findViewById(R.id.moonbase_research_item9).findViewById(R.id.researchitem_icon).performClick();
        // Item 9 is refused with a toast that names moonbase 8 as the research needed first; no
        // research is recorded and no money is taken.
        assertEquals(hub.getString(R.string.worker_research_we_need_to_research_this_first) + " "
                + hub.getString(R.string.research_item_moonbase8), ShadowToast.getTextOfLatestToast());
        assertFalse(state.hasResearched(108009));
        assertEquals(1000000 - price, state.getMoney(), 0.001);
    }

    @Test
    public void moonbaseResearchedOpensMoonHub() {
        // All twelve moonbase research uids, 108001 to 108012, make the moon button open the moon
        // hub instead of a dialog.
        for (int uid = 108001; uid <= 108012; uid++) {
            TestSupport.state().addResearch(uid);
        }
        CompanyScreen hub = Robolectric.buildActivity(CompanyScreen.class).setup().get();

        Intent next = clickAndFollow(hub, TestSupport.findByText(hub.getWindow().getDecorView(), "Moon"));
        assertEquals(CompanyScreenMoon.class.getName(), next.getComponent().getClassName());
        CompanyScreenMoon moonHub = Robolectric.buildActivity(CompanyScreenMoon.class, next).setup().get();

        Intent road = clickAndFollow(moonHub, moonHub.findViewById(R.id.transportationRoadIcon));
        Intent rail = clickAndFollow(moonHub, moonHub.findViewById(R.id.transportationRailIcon));
        Intent air = clickAndFollow(moonHub, moonHub.findViewById(R.id.transportationAirIcon));
        for (Intent transport : new Intent[] {road, rail, air}) {
            assertEquals(TransportMoonCommonScreen.class.getName(), transport.getComponent().getClassName());
        }
        // Road, rail and air open the same screen class and are told apart by this string extra.
        assertEquals("moonroad", road.getStringExtra("selectedTransportationType"));
        assertEquals("moonrail", rail.getStringExtra("selectedTransportationType"));
        assertEquals("moonair", air.getStringExtra("selectedTransportationType"));
        assertOpens(moonHub, moonHub.findViewById(R.id.transportationMoonMineIcon), ProductionMoonmine.class);

        TestSupport.findByText(moonHub.getWindow().getDecorView(), "Back to Earth").performClick();
        // Back to Earth finishes the moon hub activity.
        assertTrue(moonHub.isFinishing());
    }

    /** MissionProvider is instrumented so that its System.currentTimeMillis follows the looper's clock. */
    @Test
    @Config(instrumentedPackages = "de.norlefen.android.logisticboss.utils")
    public void roadIconTurnsCollectableWhileHubIsOpen() {
        GameState state = TestSupport.state();
        MissionSelector.changeMission(1, 1, 1001, state);
        Mission mission = state.getMission(1, 1);
        // Moves the start back by the mission's duration less three seconds, so the mission ends
        // three seconds after its present start. With a 60 s duration and start S, the new start
        // is S - 57,000 ms and the end is S + 3,000 ms.
        mission.setMissionInstanceStartTimer(
                mission.getMissionInstanceStartTimer() - mission.getDuratinInSecondsModified() * 1000L + 3000L);

        CompanyScreen hub = Robolectric.buildActivity(CompanyScreen.class).setup().get();
        // After two seconds on the looper clock the mission still has about a second to go, so the
        // icon is the normal one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(R.drawable.icon_road, iconOf(hub, R.id.transportationRoadIcon));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Five seconds in total passes the end, and the icon changes without any pause or resume,
        // so the hub refreshes it while it is open.
        assertEquals(R.drawable.icon_road_collectable, iconOf(hub, R.id.transportationRoadIcon));
    }
}
