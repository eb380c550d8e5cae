/*
 * Robolectric tests that feed SDLActivity hand-built key, motion and touch events from one
 * registered controller, device id 7, and read the resulting GamepadEvents, GamepadRemap and
 * MouseDevices state. key and press build gamepad KeyEvents, axes builds a one-pointer MotionEvent
 * with chosen axis values, and startRemap puts the remapper on the pad with a three-slot layout.
 * Each test starts from a fresh activity, so the pad list begins empty.
 */
package org.libsdl.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.input.InputManager;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.InputDeviceBuilder;

@RunWith(RobolectricTestRunner.class)
public class InputTest {
    /**
     * The device id on every event; the same id is registered with InputManager, so the activity
     * can look up its name, vendor, product and axis ranges.
     */
    private static final int PAD = 7;
    private SDLActivity activity;

    @Before
    public void startWithOneController() {
        activity = Robolectric.setupActivity(SDLActivity.class);
        // Two sticks and two triggers; its d-pad sends keys.
        InputDeviceBuilder device = InputDeviceBuilder.newBuilder().setId(PAD).setName("Pad One").setVendorId(1)
                .setProductId(2).setSources(InputDevice.SOURCE_GAMEPAD | InputDevice.SOURCE_JOYSTICK);
        for (int axis : new int[] { MotionEvent.AXIS_X, MotionEvent.AXIS_Y, MotionEvent.AXIS_Z, MotionEvent.AXIS_RZ,
                MotionEvent.AXIS_LTRIGGER, MotionEvent.AXIS_RTRIGGER }) {
            // No range is added for AXIS_HAT_X or AXIS_HAT_Y, so the activity skips those axes for
            // this pad.
            device.addMotionRange(axis, InputDevice.SOURCE_JOYSTICK, -1, 1, 0, 0, 0);
        }
        shadowOf(activity.getSystemService(InputManager.class)).addInputDevice(device.build());
    }

    private void key(int action, int code) {
        // Device id PAD and a gamepad source are what gamepad() needs to accept the key.
        activity.dispatchKeyEvent(new KeyEvent(0, 0, action, code, 0, 0, PAD, 0, 0, InputDevice.SOURCE_GAMEPAD));
    }

    private void press(int code) {
        key(KeyEvent.ACTION_DOWN, code);
        key(KeyEvent.ACTION_UP, code);
    }

    /**
     * axisValuePairs alternate an axis id, cast from float, and its value, as in (AXIS_X, -0.8f).
     */
    private void axes(int source, float x, float y, float... axisValuePairs) {
        MotionEvent.PointerProperties properties = new MotionEvent.PointerProperties();
        MotionEvent.PointerCoords coords = new MotionEvent.PointerCoords();
        // For these events x and y are AXIS_X and AXIS_Y; the pairs are set after them, so a pair
        // naming either axis wins over the x and y given.
        coords.x = x;
        coords.y = y;
        for (int i = 0; i < axisValuePairs.length; i += 2) {
            coords.setAxisValue((int) axisValuePairs[i], axisValuePairs[i + 1]);
        }
        // A mouse event is a hover move, which the activity sends to the mouse with no button
        // down.
        int action = source == InputDevice.SOURCE_MOUSE ? MotionEvent.ACTION_HOVER_MOVE : MotionEvent.ACTION_MOVE;
        // Button state is 0, so no secondary button is pressed.
        activity.dispatchGenericMotionEvent(MotionEvent.obtain(0, 0, action, 1,
                new MotionEvent.PointerProperties[] { properties }, new MotionEvent.PointerCoords[] { coords },
                0, 0, 1, 1, PAD, 0, source, 0));
    }

    private void stick(float... axisValuePairs) {
        axes(InputDevice.SOURCE_JOYSTICK, 0, 0, axisValuePairs);
    }

    /** A layout of three slots: a key, then the left stick right, then left. */
    private GamepadEvents startRemap() {
        // The first event makes the pad, so the list has it at index 0.
        press(KeyEvent.KEYCODE_BUTTON_START);
        GamepadEvents pad = SDLActivity.mGamepads.get(0);
        SDLActivity.mRemap.SetButtonLayout("Jump=Button A;Right=Stick right;Left=Stick left");
        SDLActivity.mRemap.startRemap(pad);
        SDLActivity.mRemap.sendMessage();
        // Presses count only once juststarted is 10 (see menuPulseAndRemapRules), so it is set
        // there at once.
        SDLActivity.mRemap.juststarted = 10;
        return pad;
    }

    @Test
    public void gamepadKeysAndAxesReachTheirButtonNames() {
        key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_A);
        key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP);
        key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_THUMBR);
        // The pad is not yet remapped, so each value goes to toButton by name; HAT_X reaches no
        // button, as the device lists no hat range.
        stick(MotionEvent.AXIS_X, -0.8f, MotionEvent.AXIS_RZ, 0.6f, MotionEvent.AXIS_RTRIGGER, 0.4f,
                MotionEvent.AXIS_HAT_X, 1f);

        GamepadEvents pad = SDLActivity.mGamepads.get(0);
        // Every event carries the same device id, so there is one pad, player 1.
        assertEquals(1, SDLActivity.mGamepads.size());
        assertEquals(1, pad.currentPlayerID);
        assertEquals("Pad One", pad.ControllerName);
        assertEquals("Pad One 1:2", pad.ControlName());
        // setupActivity lays the view out before the first event, so the pad copies a non-zero
        // size.
        assertTrue(pad.ViewWidth > 0 && pad.ViewHeight > 0);
        assertTrue(pad.buttons[0] && pad.buttons[9] && pad.buttons[13]);
        assertFalse(pad.buttons[10]);
        assertEquals(-0.8f, pad.joyx[0], 0);
        // The right stick's RZ and the right trigger land in joyy[1] and joyz[1]: 0.6 and 0.4.
        assertEquals(0.6f, pad.joyy[1], 0);
        assertEquals(0.4f, pad.joyz[1], 0);

        key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BUTTON_A);
        assertFalse(pad.buttons[0]);
    }

    @Test
    public void remapFillsTheLayoutAndEventsThenSetItsValues() {
        GamepadEvents pad = startRemap();
        // The message holds the controller name and the first slot's prompt, the part after "=" in
        // the layout.
        assertEquals("Remap Pad One|Press a button for Button A", SDLActivity.mRemap.ProgressMessage);

        press(KeyEvent.KEYCODE_BUTTON_A);
        assertEquals("Remap Pad One|Press a button for Stick right", SDLActivity.mRemap.ProgressMessage);
        // Past 0.5 each way: +0.8 fills Right as (AXIS_X, AXIS), then -0.9 fills Left as (AXIS_X,
        // -AXIS), the last slot, which ends the remap.
        stick(MotionEvent.AXIS_X, 0.8f);
        stick(MotionEvent.AXIS_X, -0.9f);
        assertFalse(SDLActivity.mRemap.lock);
        assertFalse(pad.unknown);

        key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_A);
        stick(MotionEvent.AXIS_X, 0.75f);
        // Values show as thousandths: Jump 1 is 1000, Right 0.75 is 750, and Left is max(0, -0.75)
        // = 0.
        assertEquals("Player=1 Jump=1000 Right=750 Left=0 Menu=0 Pad One 1:2", pad.toString());
        assertEquals(2, pad.NumButtonDown());
        // Pushing the other way drops Right to max(0, -0.75) = 0.
        stick(MotionEvent.AXIS_X, -0.75f);
        assertEquals(1, pad.NumButtonDown());
    }

    @Test
    public void touchAndMouseSetTheMouseState() {
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 30, 240, 0));
        // A down touch holds the button; the up that follows releases it and still updates the
        // position.
        assertEquals("Player=5 Style=Mouse MouseX=30 MouseY=240 MouseB=1000", SDLActivity.mMouse.toString());
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 31, 241, 0));
        assertEquals("Player=5 Style=Mouse MouseX=31 MouseY=241 MouseB=0", SDLActivity.mMouse.toString());
        // A mouse hover at (50, 60) moves the pointer with the button up.
        axes(InputDevice.SOURCE_MOUSE, 50, 60);
        assertEquals("Player=5 Style=Mouse MouseX=50 MouseY=60 MouseB=0", SDLActivity.mMouse.toString());
    }

    @Test
    public void menuPulseAndRemapRules() {
        // The menu key shows as button 6 until the next event.
        key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU);
        GamepadEvents pad = SDLActivity.mGamepads.get(0);
        assertTrue(pad.buttons[6]);
        key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU);
        assertFalse(pad.buttons[6]);

        // Keys before juststarted reaches 10, and keys already mapped, are ignored.
        startRemap();
        // One below the threshold: the B press is ignored and the prompt stays.
        SDLActivity.mRemap.juststarted = 9;
        press(KeyEvent.KEYCODE_BUTTON_B);
        assertEquals("Remap Pad One|Press a button for Button A", SDLActivity.mRemap.ProgressMessage);
        SDLActivity.mRemap.juststarted = 10;
        press(KeyEvent.KEYCODE_BUTTON_A);
        // The second A is ignored because A already fills a slot, so the prompt moves on only once
        // and the remap stays locked.
        press(KeyEvent.KEYCODE_BUTTON_A);
        assertEquals("Remap Pad One|Press a button for Stick right", SDLActivity.mRemap.ProgressMessage);
        assertTrue(SDLActivity.mRemap.lock);

        // Once remapped, a menu press is read once from the string.
        stick(MotionEvent.AXIS_Y, 0.9f);
        stick(MotionEvent.AXIS_Y, -0.9f);
        press(KeyEvent.KEYCODE_MENU);
        assertTrue(pad.toString().contains("Menu=1000"));
        assertTrue(pad.toString().contains("Menu=0"));
    }
}
