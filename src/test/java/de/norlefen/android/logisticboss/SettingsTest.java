/*
 * Exercises the settings screen through its visible controls: the sound switch with its test-sound
 * button, the bonus-code field with its redeem button, and the reset button with its confirmation
 * panel. Buttons without ids are found by their caption through TestSupport. Results are read from
 * the shared GameState, and for sound from the shadow of the sound manager's private SoundPool.
 * The reset test fills the old state before opening the screen, then checks that the state object
 * is replaced while premium currency carries over.
 */
package de.norlefen.android.logisticboss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

import de.norlefen.android.logisticboss.datamodel.GameState;

/**
 * The settings screen: sound switch, bonus codes and the game reset.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void soundSwitchSilencesTheGame() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        Switch sound = settings.findViewById(R.id.settings_sound_switch);
        View testSound = TestSupport.findByText(settings.getWindow().getDecorView(), "Test sound");
        // mySoundPool is private, so reflection fetches it; its Robolectric shadow records which
        // sound resources were played.
        ShadowSoundPool pool = shadowOf((SoundPool) ReflectionHelpers.getField(TestSupport.app().getSoundManager(), "mySoundPool"));
        // A fresh game starts with sound on, so the first click below turns it off.
        assertTrue(sound.isChecked());

        sound.performClick();
        testSound.performClick();
        assertFalse(TestSupport.state().isSettings_soundEnabled());
        // With sound off, the test button must play nothing.
        assertFalse(pool.wasResourcePlayed(R.raw.vehicle_airplane));

        sound.performClick();
        testSound.performClick();
        assertTrue(TestSupport.state().isSettings_soundEnabled());
        // The shadow pool remembers every play; since nothing was played while off, this true
        // comes from the second test click.
        assertTrue(pool.wasResourcePlayed(R.raw.vehicle_airplane));
    }

    @Test
    public void bonusCodesAddMoneyOrPremium() {
        GameState state = TestSupport.state();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        EditText code = settings.findViewById(R.id.settingsBonusCodeInput);
        View redeem = TestSupport.findByText(settings.getWindow().getDecorView(), "Redeem code");
        // Starting balances are saved so each code's effect is checked as a difference.
        double money = state.getMoney();
        int premium = state.getPremiumCurrency();

        code.setText("makemerich");
        redeem.performClick();
        // "makemerich" adds exactly 10,000,000 money and leaves premium untouched.
        assertEquals(money + 10000000, state.getMoney(), 0.001);
        assertEquals(premium, state.getPremiumCurrency());
        // After redeeming, the input field is cleared.
        assertEquals("", code.getText().toString());

        code.setText("makediamonds");
        redeem.performClick();
        assertEquals(money + 10000000, state.getMoney(), 0.001);
        // "makediamonds" adds 100 premium currency; money keeps the earlier 10,000,000 gain,
        // unchanged.
        assertEquals(premium + 100, state.getPremiumCurrency());

        code.setText("makemepoor");
        redeem.performClick();
        // "makemepoor" leaves both balances at their values after the first two codes.
        assertEquals(money + 10000000, state.getMoney(), 0.001);
        assertEquals(premium + 100, state.getPremiumCurrency());
        // After the three codes the history holds exactly two entries.
        assertEquals(2, state.getCashFlowEvents().size());
    }

    @Test
    public void resetAsksFirstAndKeepsPremium() {
        GameState old = TestSupport.state();
        old.setMoney(123456);
        old.setPremiumCurrency(42);
        // State is changed before the activity is built, so the screen starts from this already
        // altered game.
        old.addResearch(101001);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        View root = settings.getWindow().getDecorView();
        View panel = settings.findViewById(R.id.settings_screen_confirm_reset_panel);
        // The confirmation panel is hidden until reset is requested.
        assertEquals(View.GONE, panel.getVisibility());

        TestSupport.findByText(root, "Reset game").performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        TestSupport.findByText(root, "Cancel").performClick();
        assertEquals(View.GONE, panel.getVisibility());
        // Cancel closes the panel and keeps the very same state object, money included.
        assertSame(old, TestSupport.state());
        assertEquals(123456, old.getMoney(), 0.001);

        TestSupport.findByText(root, "Reset game").performClick();
        // "Reset" in the panel confirms and closes it again.
        TestSupport.findByText(root, "Reset").performClick();
        assertEquals(View.GONE, panel.getVisibility());
        GameState fresh = TestSupport.state();
        // Reset installs a new GameState object, so references taken earlier point at the old
        // game.
        assertNotSame(old, fresh);
        // Money drops back to the default of a freshly built GameState, and the research done
        // before is gone.
        assertEquals(new GameState().getMoney(), fresh.getMoney(), 0.001);
        assertFalse(fresh.hasResearched(101001));
        // Premium currency survives the reset: 42 before, 42 after.
        assertEquals(42, fresh.getPremiumCurrency());
    }
}
