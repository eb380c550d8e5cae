/*
 * Builds, on each activity creation, the objects the engine reaches through static fields (shop,
 * interstitial, button remapper, mouse state, controller list), adds a bottom banner when an ad
 * unit id string exists, and turns Android input into state on those objects. gamepad() routes key
 * and joystick events to one GamepadEvents per device. While the remapper is locked to that pad
 * they become new keys for it; on a pad flagged unknown they go by button name to toButton;
 * otherwise they fill the Value slots picked by the pad's KeyCodes and AxisDirection. Touch and
 * mouse events go to mMouse, and onCreate must run first, because the input and resource methods
 * read the fields it sets.
 */
package org.libsdl.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.InputDevice;
import android.view.InputEvent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import tv.ouya.console.api.OuyaFacade;

/**
 * The app's start. It creates the objects that the engine reads and calls through these static fields,
 * and hands them Android's input events.
 */
public class SDLActivity extends Activity {
	/**
	 * Static, so each new activity's onCreate replaces these; getStringResourceByName reads
	 * mSingleton.
	 */
	public static SDLActivity mSingleton;
	public static Shop mShop;
	public static Interstitial mInterstitial;
	public static GamepadRemap mRemap;
	public static MouseDevices mMouse;
	/** One per controller, in the order they were first used; ArrayID is the index. */
	public static ArrayList<GamepadEvents> mGamepads;
	/**
	 * Root view: the banner is added to it, and each new pad copies its size, which is 0 until the
	 * layout has been measured.
	 */
	private FrameLayout mLayout;

	/** AxisDirection of a remapped key; an axis is stored as +AXIS or -AXIS, so the two never collide. */
	static final int KEY = 1;
	/**
	 * With KEY 1 and AXIS 2, Math.abs(AxisDirection) == AXIS matches both signs of an axis and
	 * never a key slot.
	 */
	static final int AXIS = 2;
	/** The standard gamepad axes, each with the toButton names of its negative and positive side. */
	static final int[] AXES = { MotionEvent.AXIS_X, MotionEvent.AXIS_Y, MotionEvent.AXIS_Z, MotionEvent.AXIS_RZ,
			MotionEvent.AXIS_LTRIGGER, MotionEvent.AXIS_RTRIGGER, MotionEvent.AXIS_HAT_X, MotionEvent.AXIS_HAT_Y };
	/**
	 * Rows line up with AXES by index; a trigger has no negative side, so its first name is "",
	 * the same name buttonName gives unlisted keys.
	 */
	static final String[][] AXIS_NAMES = { { "Left", "Right" }, { "Up", "Down" }, { "PadR_Left", "PadR_Right" },
			{ "PadR_Up", "PadR_Down" }, { "", "TriggerLeft" }, { "", "TriggerRight" }, { "PadL_Left", "PadL_Right" },
			{ "PadL_Up", "PadL_Down" } };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set first, because getStringResourceByName below reads it.
		mSingleton = this;
		mLayout = new FrameLayout(this);
		setContentView(mLayout);

		Shop.currentActivity = this;
		Shop.context = this;
		mShop = new Shop();
		mShop.mOuyaFacade = new OuyaFacade(this);

		Interstitial.currentActivity = this;
		mInterstitial = new Interstitial();
		mInterstitial.init(this);

		// A missing resource gives the "" default, and then no banner is made.
		String id = getStringResourceByName("Admob_ca_app_pub", "");
		if (!id.equals("")) {
			AdView banner = new AdView(this);
			banner.setAdUnitId(id);
			banner.setAdListener(new ToastAdListener(this));
			mLayout.addView(banner, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
			banner.loadAd(new AdRequest.Builder().build());
		}

		mRemap = new GamepadRemap();
		mMouse = new MouseDevices();
		// Starts empty on each onCreate, so pads are numbered from player 1 again in a new
		// activity.
		mGamepads = new ArrayList<>();
	}

	/** The string res/values/strings.xml holds under name, or def when it has none. */
	public static String getStringResourceByName(String name, String def) {
		// getIdentifier gives 0 when no string resource has that name, so "No_such_string" returns
		// def.
		int id = mSingleton.getResources().getIdentifier(name, "string", mSingleton.getPackageName());
		return id == 0 ? def : mSingleton.getString(id);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The shop's helper sees the result first, which is the path a store purchase result takes
		// back; when the helper is null or doesn't take the request code, Android's own handling
		// runs.
		if (Shop.mHelper == null || !Shop.mHelper.handleActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		GamepadEvents pad = gamepad(event);
		// Keys from no gamepad or joystick source keep Android's own handling.
		if (pad == null) return super.dispatchKeyEvent(event);
		int code = event.getKeyCode();
		boolean down = event.getAction() == KeyEvent.ACTION_DOWN;
		// While this pad is being remapped, only presses count, each as a KEY entry; releases are
		// dropped and the pad's values stay untouched.
		if (mRemap.lock && mRemap.GamePads == pad) {
			if (down) mRemap.invokeNewKey(code, KEY);
			return true;
		}
		// Only ever set here; nothing in this file clears it.
		if (down && code == KeyEvent.KEYCODE_MENU) pad.menupressed = true;
		if (pad.unknown) {
			pad.toButton(buttonName(code), down ? 1 : 0);
		} else {
			// Every slot bound to this key code as KEY follows it, so one key may drive several
			// slots; Jump bound to BUTTON_A gets 1 on down and 0 on up.
			for (int i = 0; i < pad.KeyCodes.length; i++) {
				if (pad.KeyCodes[i] == code && pad.AxisDirection[i] == KEY) pad.Value[i] = down ? 1 : 0;
			}
		}
		// Any key from a gamepad is consumed, even one with no button name or slot.
		return true;
	}

	/** The toButton name of a standard gamepad key, or "" for a key it doesn't list. */
	static String buttonName(int code) {
		// The d-pad keys share their names with the hat axes in AXIS_NAMES, so a d-pad that sends
		// keys and one that sends hat axes reach the same buttons.
		switch (code) {
			case KeyEvent.KEYCODE_BUTTON_A: return "b1";
			case KeyEvent.KEYCODE_BUTTON_B: return "b2";
			case KeyEvent.KEYCODE_BUTTON_X: return "b3";
			case KeyEvent.KEYCODE_BUTTON_Y: return "b4";
			case KeyEvent.KEYCODE_BUTTON_L1: return "b5";
			case KeyEvent.KEYCODE_BUTTON_R1: return "b6";
			case KeyEvent.KEYCODE_BUTTON_THUMBL: return "b7";
			case KeyEvent.KEYCODE_BUTTON_THUMBR: return "b8";
			case KeyEvent.KEYCODE_BUTTON_START: return "start";
			case KeyEvent.KEYCODE_DPAD_LEFT: return "PadL_Left";
			case KeyEvent.KEYCODE_DPAD_UP: return "PadL_Up";
			case KeyEvent.KEYCODE_DPAD_RIGHT: return "PadL_Right";
			case KeyEvent.KEYCODE_DPAD_DOWN: return "PadL_Down";
			default: return "";
		}
	}

	@Override
	public boolean dispatchGenericMotionEvent(MotionEvent event) {
		// Mouse moves and hovers pass down as false, so the primary button reads released; only
		// the secondary button is read from the event.
		if (event.isFromSource(InputDevice.SOURCE_MOUSE)) return mouse(event, false);
		GamepadEvents pad = gamepad(event);
		if (pad == null) return super.dispatchGenericMotionEvent(event);
		boolean remapping = mRemap.lock && mRemap.GamePads == pad;
		InputDevice device = InputDevice.getDevice(event.getDeviceId());
		for (int a = 0; a < AXES.length; a++) {
			// An axis the controller lacks reads 0; it must not release a d-pad that sends keys.
			if (device != null && device.getMotionRange(AXES[a]) == null) continue;
			float value = event.getAxisValue(AXES[a]);
			if (remapping) {
				// A push past halfway counts, with its sign: AXIS_X at 0.8 gives
				// invokeNewKey(AXIS_X, AXIS), at -0.9 invokeNewKey(AXIS_X, -AXIS).
				if (Math.abs(value) > 0.5f) mRemap.invokeNewKey(AXES[a], value > 0 ? AXIS : -AXIS);
			} else if (pad.unknown) {
				// Each side gets the value signed for it: AXIS_X at -0.8 sends 0.8 to "Left" and
				// -0.8 to "Right".
				pad.toButton(AXIS_NAMES[a][0], -value);
				pad.toButton(AXIS_NAMES[a][1], value);
			}
		}
		// Axis slots are read from every event, even axes skipped above; a -AXIS slot takes the
		// negated value, clamped at 0. With Right as (AXIS_X, AXIS) and Left as (AXIS_X, -AXIS), X
		// at 0.75 gives Right 0.75 and Left 0.
		if (!remapping && !pad.unknown) {
			for (int i = 0; i < pad.KeyCodes.length; i++) {
				if (Math.abs(pad.AxisDirection[i]) == AXIS) {
					pad.Value[i] = Math.max(0, event.getAxisValue(pad.KeyCodes[i]) * Integer.signum(pad.AxisDirection[i]));
				}
			}
		}
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getActionMasked();
		// Only UP and CANCEL release, so a moving finger keeps the button down.
		return mouse(event, action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL);
	}

	private boolean mouse(MotionEvent event, boolean down) {
		// 10 marks a pressed button and 0 a released one; the casts drop the fraction, so x 30.7
		// becomes 30.
		int secondary = event.isButtonPressed(MotionEvent.BUTTON_SECONDARY) ? 10 : 0;
		mMouse.setMouseAxis((int) event.getX(), (int) event.getY(), down ? 10 : 0, secondary);
		return true;
	}

	/** The controller that sent event, made on its first event; null when it comes from no gamepad. */
	private GamepadEvents gamepad(InputEvent event) {
		if (!event.isFromSource(InputDevice.SOURCE_GAMEPAD) && !event.isFromSource(InputDevice.SOURCE_JOYSTICK)) {
			return null;
		}
		// Looked up by device id; pads are never removed here, so the list only grows and an
		// unseen device id gets a new pad.
		for (GamepadEvents pad : mGamepads) {
			if (pad.controllerID == event.getDeviceId()) return pad;
		}
		GamepadEvents pad = new GamepadEvents();
		pad.controllerID = event.getDeviceId();
		// ArrayID is taken before the add, so it is the pad's index; the first pad is ArrayID 0,
		// player 1.
		pad.ArrayID = mGamepads.size();
		pad.playerID = pad.currentPlayerID = pad.ArrayID + 1;
		InputDevice device = InputDevice.getDevice(event.getDeviceId());
		// With no InputDevice the names stay unset; vendor 1 and product 2 give a full name like
		// "Pad One 1:2".
		if (device != null) {
			pad.ControllerName = device.getName();
			pad.ControllerFullName = device.getName() + " " + device.getVendorId() + ":" + device.getProductId();
		}
		pad.ViewWidth = mLayout.getWidth();
		pad.ViewHeight = mLayout.getHeight();
		mGamepads.add(pad);
		return pad;
	}
}
