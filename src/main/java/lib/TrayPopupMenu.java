package lib;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.UIManager;

// Popup menu that paints the background color that was last set on it.
public class TrayPopupMenu extends javax.swing.JPopupMenu {
	/**
	 * Initialised from the superclass, so paintComponent has a color before any setBackground
	 * call.
	 */
	private Color bg = super.getBackground();

	public TrayPopupMenu() {
		super();
	}
	
	public JMenuItem add(JMenuItem jmi){
		// Each item gets the look-and-feel MenuItem.foreground as a plain Color.
		jmi.setForeground(new Color(UIManager.getColor("MenuItem.foreground").getRGB()));
		super.add(jmi);
		return jmi;
	}
	
	@Override
	public void setForeground(Color c){
		super.setForeground(c);
	}
	
	// Overridden to keep track of the current background color.
	@Override
	public void setBackground(Color c){
		super.setBackground(c);
		bg = c;
	}
	
	// Paints the stored background color over the whole menu.
	@Override
	public void paintComponent(java.awt.Graphics g){
		// No super call, so only this fill is painted for the menu itself.
		g.setColor(new Color(bg.getRGB()));
		g.fillRect(0, 0, this.getWidth(), this.getHeight());
	}
}
