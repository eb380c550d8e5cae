/*
 * Holds one controller's live input state, which is two sticks, two triggers and 32 button flags,
 * together with the remapped layout arrays that GamepadRemap.startRemap allocates and fills.
 * toButton turns named inputs into those axes and flags, but only while unknown is true. toString
 * renders the layout's Value entries as "Name=value" text and consumes menupressed. NumButtonDown
 * counts the layout entries that are held in the positive direction.
 */
package org.libsdl.app;

class GamepadEvents {
	
	/**
	 * Index 0 is fed by the Left/Right/Up/Down names and index 1 by the PadR_ names; joyz holds
	 * the left and right triggers.
	 */
	float[] joyx;
	float[] joyy;
	float[] joyz;
	boolean[] buttons;
	int motionfrom;
	String ControllerName;
	String ControllerFullName;
	int controllerID;
	int ArrayID;
	boolean menupressed;
	boolean unknown;
	int currentPlayerID;
	int playerID;
	String Style;
	public float ViewWidth;
	public float ViewHeight;
	
	public String ControlName()
	{
		return ControllerFullName;
	}
	
	public GamepadEvents()
	{
		joyx = new float[2];
		joyy = new float[2];
		joyz = new float[2];
		buttons = new boolean[32];
		
		motionfrom = 0;
		
		ControllerName ="";
		ControllerFullName = "";
		controllerID = -1;
		ArrayID = -1;
		menupressed = false;
		// Stays true until GamepadRemap.invokeNewKey finishes the last layout entry, and every
		// toButton call is ignored after that.
		unknown = true;
		currentPlayerID = -1;
		playerID = -1;
		Style = "";
		
		ViewWidth = ViewHeight = 0.0f;
		
	}
	
	public void toButton(String name, float Value)
	{	
		if (unknown)
		{
			// Turns menupressed into a one-call pulse: the next call sets buttons[6] and clears
			// the flag, and the call after that clears buttons[6].
			if (menupressed)
			{
				buttons[6] = true;
				menupressed = false;
			}
			else
			{
				buttons[6] = false;
			}
			
			boolean pressed = false;
			// 0.6 counts as pressed, while 0.5 exactly does not.
			if (Value > 0.5)
				pressed = true;
			
			if (name.equals("Left"))
			{
				// Opposite directions share one axis with the sign flipped, so "Left" with 0.8
				// stores -0.8 and the later of Left or Right wins.
				joyx[0] = -Value;
			}
			else if (name.equals("Right"))
			{
				joyx[0] = Value;
			}
			else if (name.equals("Up"))
			{
				joyy[0] = -Value;
			}
			else if (name.equals("Down"))
			{
				joyy[0] = Value;
			}
			
			// pad right controlled axis
			else if (name.equals("PadR_Left"))
			{
				joyx[1] = -Value;
			}
			else if (name.equals("PadR_Right"))
			{
				joyx[1] = Value;
			}
			else if (name.equals("PadR_Up"))
			{
				joyy[1] = -Value;
			}
			else if (name.equals("PadR_Down"))
			{
				joyy[1] = Value;
			}
			
			// trigger
			else if (name.equals("TriggerLeft"))
			{
				joyz[0] = Value;
			}
			else if (name.equals("TriggerRight"))
			{
				joyz[1] = Value;
			}
			
			else if (name.equals("PadL_Left"))
			{
				// The PadL directions fill buttons 8 to 11 in the order left, up, right, down.
				buttons[8] = pressed;
			}
			else if (name.equals("PadL_Up"))
			{
				buttons[8+1] = pressed;
			}
			else if (name.equals("PadL_Right"))
			{
				buttons[8+2] = pressed;
			}
			else if (name.equals("PadL_Down"))
			{
				buttons[8+3] = pressed;
			}
			
			else if (name.equals("b1"))
			{
				buttons[0] = pressed;
			}
			else if (name.equals("b2"))
			{
				buttons[1] = pressed;
			}
			else if (name.equals("b3"))
			{
				buttons[2] = pressed;
			}
			else if (name.equals("b4"))
			{
				buttons[3] = pressed;
			}
			else if (name.equals("b5"))
			{
				buttons[4] = pressed;
			}
			else if (name.equals("b6"))
			{
				buttons[5] = pressed;				
			}
			else if (name.equals("start"))
			{
				// menu
				buttons[7] = pressed;
			}
			else if (name.equals("b7"))
			{
				// b7 and b8 skip to 12 and 13 because 6 is the menu pulse and 7 is start.
				buttons[12] = pressed;
			}
			else if (name.equals("b8"))
			{
				buttons[13] = pressed;				
			}
		}
	}
	
	/**
	 * These four arrays are parallel and share the layout length; they stay null until startRemap
	 * runs, and toString needs them set.
	 */
	String[] ButtonName;
	int[] KeyCodes;
	int[] AxisDirection;
	
	float[] Value;
	int size;
	
	String[] RealNames;
	
	public String toString()
	{
		String result = "Player=" + Integer.toString(currentPlayerID) + " ";
		if (unknown)
			result = result + "Unknown=1 ";
		for (int i=0; i < Value.length; i++)
		{
			// Non-mouse entries are printed in thousandths, truncated, so 0.7509 prints 750.
			int value = (int) (Value[i]*1000.0f);
			
			// MouseY is scaled by ViewHeight and MouseX by ViewWidth: 0.25 with width 800 prints
			// 200.
			if (ButtonName[i].equals("MouseY"))
			{
				value = (int) (Value[i] * ViewHeight);
			}
			if (ButtonName[i].equals("MouseX"))
			{
				value = (int) (Value[i] * ViewWidth);
			}
							
			result = result + ButtonName[i] + "=" + Integer.toString(value) + " ";
		}
		// the menu button
		if (menupressed)
		{
			result = result + "Menu=1000";
		}
		else
		{
			result = result + "Menu=0";
		}
		
		// Reading the text clears the menu flag, so Menu=1000 is reported only once per press.
		menupressed = false;
		
		return result + " "+ControllerFullName;
	}
	
	public int NumButtonDown()
	{
		int NumDown = 0;	
		
		if (Value == null)
			return NumDown;
		
		for (int i=0; i < Value.length; i++)
		{
			// Only positive-direction entries above 0.6 count, so an entry at 0.9 with direction
			// -1 is skipped.
			if (Value[i] > 0.6 && AxisDirection[i] > 0)
			{
				NumDown = NumDown + 1;
			}
		}
		return NumDown;
	}
}
