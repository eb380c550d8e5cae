/*
 * Runs an interactive remap that asks for one layout entry at a time and stores each input's key
 * code and axis direction into a GamepadEvents. The call order is SetButtonLayout, then
 * startRemap, then sendMessage to move to entry 0, then invokeNewKey for each input. After the
 * final entry, invokeNewKey returns true and marks the controller as known.
 */
package org.libsdl.app;

class GamepadRemap {

	/**
	 * Static, so it is shared by every instance; it is set on any accepted key and never cleared
	 * here.
	 */
	public static boolean didRemapKey = false;
	public int juststarted = 0;
	
	String[] RemapRealNames;
	String[] RemapButtonNames;
	String ProgressMessage;
	GamepadEvents GamePads;
	
	
	boolean lock = false;
	String ControllerName = "";
	int ControllerID = -1;
	int buttonLayoutlength = 0;
	int ButtonNr = -1;
	
	public GamepadRemap()
	{
		
	}
	
	public boolean invokeNewKey(int keyCode, int keyAxis)
	{
		boolean result = false;
		
		// check if the button was already set before
		for (int i=0; i<GamePads.KeyCodes.length; i++)
		{
			if (GamePads.KeyCodes[i] == keyCode && GamePads.AxisDirection[i] == keyAxis)
			{
				return result;
			}
		}
		
		// accept new keys only once the remap has been running for a while
		if (juststarted >= 10) {
		
			didRemapKey = true;
			
			GamePads.ButtonName[ButtonNr] = RemapButtonNames[ButtonNr];
			GamePads.AxisDirection[ButtonNr] = keyAxis;			
			GamePads.KeyCodes[ButtonNr] = keyCode;
			
			// With a 3-entry layout, entries 0 and 1 advance the prompt, and entry 2 clears it,
			// unlocks and returns true.
			if (ButtonNr < buttonLayoutlength - 1) {
				sendMessage();
			} else {
				ProgressMessage = "";
				lock = false;
				GamePads.unknown = false;
				result = true;
			}
		}
		
		return result;
	}
	
	/**
	 * Each token is name=label. A token without '=' throws; 32 or more tokens keep the old layout.
	 */
	public void SetButtonLayout(String layout)
	{
		// "a=Fire;b=Jump" gives button names {a,b} and prompt labels {Fire,Jump}.
		String[] tokens = layout.split(";");
		
		if (tokens.length > 0 && tokens.length < 32) {
			buttonLayoutlength = tokens.length;
			
			RemapRealNames = new String[tokens.length];
			RemapButtonNames = new String[tokens.length];
		
			for (int i=0; i<tokens.length; i++)
			{
				String[] Assigntokens = tokens[i].split("=");
			
				RemapRealNames[i] = Assigntokens[1];
				RemapButtonNames[i] = Assigntokens[0];
			}
		}
	}
	
	public void startRemap(GamepadEvents _GamePads)
	{
		// Starts at -1 so that the first sendMessage call selects entry 0.
		ButtonNr = -1;
		juststarted = 0;
		
		// init Array too
		GamePads = _GamePads;
		// Replaces the target's arrays and discards any earlier mapping; the size comes from the
		// last SetButtonLayout call.
		GamePads.ButtonName = new String[buttonLayoutlength];
		GamePads.KeyCodes = new int[buttonLayoutlength];
		GamePads.AxisDirection = new int[buttonLayoutlength];
		GamePads.Value = new float[buttonLayoutlength];		
		
		lock = true;
	}
	
	public void sendMessage()
	{
		ButtonNr = ButtonNr + 1;
		// The controller name and the prompt are separated by '|'.
		ProgressMessage = "Remap "+GamePads.ControllerName + "|Press a button for " + RemapRealNames[ButtonNr];
	}
}
