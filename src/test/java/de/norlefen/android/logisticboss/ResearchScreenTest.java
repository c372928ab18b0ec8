/*
 * Taps research items on ResearchScreen and checks the charge, the stored research, the item icons
 * and the worker's speech bubble. It then runs mission selection from the road transport screen to
 * see research change a mission's duration and pay. The default 10,000 money covers none of the
 * 50,000 items tried here, so the first test raises it.
 */
package de.norlefen.android.logisticboss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


import de.norlefen.android.logisticboss.datamodel.Mission;

/**
 * Buying transport research on the research screen, and what it changes.
 */
@RunWith(RobolectricTestRunner.class)
public class ResearchScreenTest {

    /**
     * Buy buttons are tagged "researchItemUid_" plus the item uid and are looked up by that tag
     * inside the scroll content.
     */
    private static ImageView buyButton(Activity screen, int researchUid) {
        return screen.findViewById(R.id.reseachitems_scrollview_content)
                .findViewWithTag("researchItemUid_" + researchUid);
    }

    @Test
    public void buyingRoadResearchChargesItAndSpeedsUpAndPaysMoreOnRoadMissions() {
        TestSupport.state().setMoney(200000);
        Activity research = Robolectric.buildActivity(ResearchScreen.class).setup().get();

        // Each item costs 50,000, so two purchases take 200,000 down to 100,000, and the first
        // cash-flow entry shows -50,000.
        buyButton(research, 101001).performClick();
        buyButton(research, 101002).performClick();

        assertEquals(100000.0, TestSupport.state().getMoney(), 0.0);
        assertTrue(TestSupport.state().hasResearched(101001));
        assertTrue(TestSupport.state().hasResearched(101002));
        assertEquals(-50000, TestSupport.state().getCashFlowEvents().get(0).getMoneyAmount());
        assertEquals(R.drawable.icon_research_complete,
                shadowOf(buyButton(research, 101001).getDrawable()).getCreatedFromResId());

        // The transport screen is built after the purchases, so the mission chosen on it is priced
        // with the new research.
        Activity transport = Robolectric.buildActivity(TransportRoadScreen.class).setup().get();
        transport.findViewById(R.id.road_transport_1).findViewById(R.id.mission_button).performClick();
        // The mission button starts SelectMissionScreen. The captured intent launches it, the
        // first row is picked and OK confirms the choice.
        Intent select = shadowOf(transport).getNextStartedActivity();
        Activity selectMission = Robolectric.buildActivity(SelectMissionScreen.class, select).setup().get();
        View firstRow = ((LinearLayout) selectMission.findViewById(R.id.missionselection_optionsScrollviewDisplayChild)).getChildAt(0);
        firstRow.findViewById(R.id.selection_placeholder).performClick();
        TestSupport.findByText(selectMission.getWindow().getDecorView(), "OK").performClick();

        // city service: 2 min, 1700 base profit; small van (1002): speed 160, profit factor 1.2
        Mission mission = TestSupport.state().getTransport_road_mission(1);
        assertEquals(1001, mission.getUid());
        assertEquals(72, mission.getDuratinInSecondsModified()); // ceil(120 * 0.95 * 100 / 160)
        assertEquals(2142, mission.getMissionProfitModified()); // round(1700 * 1.05 * 1.2)
    }

    @Test
    public void researchWithoutItsBaseOrMoneyIsRefused() {
        Activity research = Robolectric.buildActivity(ResearchScreen.class).setup().get();
        // 101011 builds on 101001, which is not researched yet, so its icon asks for the
        // precondition; 101001 itself is blocked only by money.
        assertEquals(R.drawable.icon_research_needprecondition,
                shadowOf(buyButton(research, 101011).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.icon_research_notenoughmoney,
                shadowOf(buyButton(research, 101001).getDrawable()).getCreatedFromResId());

        // The worker names the missing base item followed by its research type in parentheses.
        buyButton(research, 101011).performClick();
        assertEquals(research.getString(R.string.worker_research_we_need_to_research_this_first)
                        + research.getString(R.string.reseaerch_item_road_aerodynamics)
                        + " (" + research.getString(R.string.researchtype_road) + ")",
                TestSupport.workerSays(research, R.id.research_lab_worker_bubble_container));

        buyButton(research, 101001).performClick();
        assertEquals(research.getString(R.string.worker_research_we_cannot_afford_that), TestSupport.workerSays(research, R.id.research_lab_worker_bubble_container));

        // Neither refusal charges or records anything; money and the default premium of 5 are
        // unchanged.
        assertFalse(TestSupport.state().hasResearched(101011));
        assertFalse(TestSupport.state().hasResearched(101001));
        assertEquals(10000.0, TestSupport.state().getMoney(), 0.0);
        assertEquals(5, TestSupport.state().getPremiumCurrency());
    }
}
