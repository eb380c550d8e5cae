/*
 * Stores the latest mouse position and two button values from setMouseAxis, and toString renders
 * them as a fixed "Player=5" line in which MouseB is 1000 only when b1 equals 10.
 */
package org.libsdl.app;

class MouseDevices {
	
	public MouseDevices()
	{
		
	}
	
	int x;
	int y;
	int b1;
	int b2;
	
	public void setMouseAxis(int xx, int yy, int ba, int bb)
	{
		x = xx;
		y = yy;
		
		b1 = ba;
		b2 = bb;
	}
	
	public String toString()
	{
		String value = "Player=5 Style=Mouse";
				
		value = value + " MouseX=" + Integer.toString(x) + " MouseY=" + Integer.toString(y) + " MouseB=";
		
		if (b1 == 10)
		{
			value = value + "1000";
		}
		else
		{
			value = value + "0";
		}
		
		return value;
	}
}
