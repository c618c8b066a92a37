package lib;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.GraphicsConfiguration;
import java.awt.Insets;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.SystemTray;
import java.awt.Toolkit;
import java.awt.TrayIcon;
import java.awt.event.AWTEventListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JTextArea;
import javax.swing.JToolTip;
import javax.swing.JWindow;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * Wraps a TrayIcon together with a Swing popup menu that is shown through an invisible JDialog.
 * An AWTEventListener keys in on mouse events over the tray icon and handles displaying the popup manually.
 * On Linux, a custom InfoTip window is used instead of the TrayIcon tooltip.
 */
public final class SwingTrayIcon {
	// Popup menu - What's displayed on a right-click.
	private TrayPopupMenu trayPopupMenu;
	// Actual tray icon.
	private TrayIcon ti;
	// System tray.
	private SystemTray st = null;

	// Popup that can be used so that the popup menu has an invoker and can receive focus events.
	private JDialog jdiagPopup;
	// Graphics configuration used to retrieve the screen insets.
	private GraphicsConfiguration gc = null;

	private InfoTip infoToolTip;
	private Point mouseloc;
	private AWTEventListener awtEventListen;

	/**
	 * Written on the event dispatch thread and read by the delay thread started on MOUSE_ENTERED,
	 * so it is volatile to let that thread see the latest value.
	 */
	private volatile boolean mouseExited = false;

	private boolean loaded = false;

	// Constructor to initialize variables and construct UI elements.
	public SwingTrayIcon(GraphicsConfiguration gc, String imagePath) {
		// With no system tray, ti, st and jdiagPopup stay null and no mouse listener is installed;
		// the public methods that check ti or st then return early.
		if (!SystemTray.isSupported()) {
			return;
		}

		try {
			st = SystemTray.getSystemTray();
			ClassLoader classloader = getClass().getClassLoader();
			// st is assigned before the image is loaded, so an exception here leaves st set and ti
			// null, and isSupported() still returns true.
			ti = new TrayIcon(new ImageIcon(classloader.getResource(imagePath)).getImage());
		}
		catch (Exception e) {
			return;
		}

		ti.setImageAutoSize(true);

		this.gc = gc;

		initDiagPopup();

		if (OSFunction.isLinux()) {
			// Only use an InfoTip on Linux for the tooltip popup.
			infoToolTip = new InfoTip();
			infoToolTip.setFocusable(false);
		}
		
		initMouseHandler();
	}

	// Provides an AWTListener to determine the mouse position and handle mouse clicks on the tray icon.
	private void initMouseHandler() {
		awtEventListen = new AWTEventListener() {
			@Override
			public void eventDispatched(AWTEvent ev) {
				// The cast holds because the listener is registered below only for
				// MOUSE_EVENT_MASK.
				MouseEvent evmouse = (MouseEvent) ev;

				// Verify that the source is the tray icon.
				if ((evmouse.getSource() instanceof TrayIcon) == false)
					return;

				// Report the location of the mouse when the event occurred. Used to display the popup menu/JDialog at an appropriate location.
				mouseloc = MouseInfo.getPointerInfo().getLocation();

				switch (evmouse.getID()) {
				case MouseEvent.MOUSE_RELEASED:
					if (evmouse.getButton() == MouseEvent.BUTTON3) {
						// Always hide tooltip before handling a popup.
						if (infoToolTip != null)
							infoToolTip.setVisible(false);
						// Setting the flag makes any pending tooltip delay thread hide the tip
						// instead of showing it over the menu.
						mouseExited = true;
						raisePopupMenu(mouseloc);
					}
					break;
				case MouseEvent.MOUSE_ENTERED:
					// Set mouseExited flag and during the delay verify that it is still false (mouse not exited) before setting visible.
					if (infoToolTip == null || (trayPopupMenu != null && trayPopupMenu.isVisible() == true))
						return;

					mouseExited = false;
					// Each entry starts its own thread that sleeps 1000 ms and then checks
					// mouseExited, so leaving within that second cancels the tip. Re-entering
					// resets the flag, so an earlier thread can show the tip too.
					new Thread(new Runnable() {
						@Override
						public void run() {
							// Add delay.
							try {
								Thread.sleep(1000);
							}
							catch (InterruptedException e) {
							}

							// dispose() may have run during the delay.
							if (infoToolTip == null)
								return;
							if ((trayPopupMenu == null || trayPopupMenu.isVisible() == false) && mouseExited == false) {
								infoToolTip.setLocation(getPlacementPosition(mouseloc, infoToolTip.getWidth(),
										infoToolTip.getHeight(), true));
								infoToolTip.setVisible(true);
							}
							else
								infoToolTip.setVisible(false);
						}
					}).start();
					break;
				case MouseEvent.MOUSE_EXITED:
					mouseExited = true;
					if (infoToolTip != null)
						infoToolTip.setVisible(false);
					break;
				}
			}
		};

		// The listener is global to the toolkit and stays registered until dispose() removes it.
		java.awt.Toolkit.getDefaultToolkit().addAWTEventListener(awtEventListen,
				java.awt.AWTEvent.MOUSE_EVENT_MASK);
	}

	private void initDiagPopup() {
		java.awt.Dimension dim = java.awt.Toolkit.getDefaultToolkit().getScreenSize();

		// This zero-size, undecorated, non-focusable dialog is only the menu's invoker. Showing it
		// fires componentShown, which shows the menu.
		jdiagPopup = new JDialog();
		jdiagPopup.setUndecorated(true);
		jdiagPopup.setMinimumSize(new java.awt.Dimension(0, 0));
		jdiagPopup.setBounds(new java.awt.Rectangle(0, 0));
		jdiagPopup.setType(java.awt.Window.Type.POPUP);
		jdiagPopup.setFocusable(false);
		jdiagPopup.setAutoRequestFocus(false);

		// Initially display it in the bottom right corner (of the screen).
		try {
			// Initially set location when jdiagPopup is first loaded, so that even when it is displayed, it starts in the corner before moving to the correct position.
			jdiagPopup.setLocation(new java.awt.Point(dim.width, dim.height));

			// setOpacity throws where translucent windows are unsupported, so the dialog then
			// stays opaque.
			jdiagPopup.setOpacity(0.0f);
		}
		catch (Exception ex) {
			// Keep a visible popup if the position or opacity cannot be set.
		}

		jdiagPopup.addComponentListener(new ComponentListener() {
			public void componentResized(ComponentEvent ev) {
			}
			public void componentMoved(ComponentEvent ev) {
			}
			public void componentShown(ComponentEvent ev) {
				// Listen for this event to display the popup menu once the JDialog is shown.
				trayPopupMenu.setVisible(true);
			}
			public void componentHidden(ComponentEvent ev) {
			}
		});
	}

	/**
	 * unload() runs first, while st is still set, so the icon is removed from the tray. ti itself
	 * is kept with its mouse listeners removed.
	 */
	public void dispose() {
		// Remove the icon from the tray and release all resources.
		unload();

		// Remove all listeners for the TrayIcon.
		if (ti != null) {
			for (MouseListener m : ti.getMouseListeners())
				ti.removeMouseListener(m);
		}

		if (awtEventListen != null) {
			java.awt.Toolkit.getDefaultToolkit().removeAWTEventListener(awtEventListen);
			awtEventListen = null;
		}

		if (trayPopupMenu != null) {
			for (PopupMenuListener s : trayPopupMenu.getPopupMenuListeners())
				trayPopupMenu.removePopupMenuListener(s);
			trayPopupMenu = null;
		}

		if (jdiagPopup != null) {
			for (ComponentListener c : jdiagPopup.getComponentListeners())
				jdiagPopup.removeComponentListener(c);
			jdiagPopup.dispose();
			jdiagPopup = null;
		}

		if (infoToolTip != null) {
			infoToolTip.dispose();
			infoToolTip = null;
		}
		
		st = null;
	}
	
	/**
	 * Unlike dispose(), listeners, dialog and menu are kept. With st null, load() and unload() no
	 * longer touch the tray and isSupported() returns false.
	 */
	public void disable() {
		// Always keep ti but st is no longer needed.
		unload();
		st = null;
	}

	public void setTrayPopupMenu(TrayPopupMenu popuphdlr) {
		trayPopupMenu = popuphdlr;

		// The menu is stored even when ti is null, but it then gets no listener and no invoker.
		if (trayPopupMenu == null || ti == null)
			return;
		
		trayPopupMenu.setFocusable(false);
		trayPopupMenu.addPopupMenuListener(new PopupMenuListener() {
			public void popupMenuWillBecomeVisible(PopupMenuEvent actionEvent) {
			}

			// Hiding the dialog whenever the menu closes lets the next setVisible(true) fire
			// componentShown again.
			public void popupMenuWillBecomeInvisible(PopupMenuEvent actionEvent) {
				jdiagPopup.setVisible(false);
			}

			public void popupMenuCanceled(PopupMenuEvent actionEvent) {
				jdiagPopup.setVisible(false);
			}
		});
		trayPopupMenu.setEnabled(true);
		trayPopupMenu.setInvoker(jdiagPopup);
	}

	/**
	 * The menu's size is 0 until it has been shown once, which is why load() shows and hides it
	 * first.
	 */
	private void raisePopupMenu(Point mouseloc) {
		if (trayPopupMenu == null)
			return;
	
		// Calculate the menu visible width (if it happens to appear off to the right)
		Point location = getPlacementPosition(mouseloc, trayPopupMenu.getVisibleRect().width,
				trayPopupMenu.getHeight(), false);

		trayPopupMenu.setLocation(location);
		// Showing the dialog triggers the display of the popup menu.
		jdiagPopup.setVisible(true);
	}

	// Returns point for the top-left corner of the specified menu, based on whether it fits into the screen bounds in its current location.
	// ismenu - Set to true to base the new y location off the height of the tray icon (y location calculated for display as an infoTip).
	private Point getPlacementPosition(Point mouseloc, int width, int height, boolean ismenu) {
		// Worked example on Linux with 1920x1080 and fallback insets of 32: the pointer is at
		// (1900, 1070), the box is 200x150 and ismenu is false. x: 1900+200 > 1888, so locx =
		// 1888-200 = 1688. y: 1070+150 > 1048, so locy = 1048-150 = 898.
		java.awt.Dimension dim = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
		Point location = new Point();
		int y_offset = 0;
		double locx;
		double locy;
		Insets insets;

		if (OSFunction.isLinux()) {
			// Insets are only queried on Linux. Elsewhere they are zero, so only the screen edge
			// bounds the placement.
			insets = Toolkit.getDefaultToolkit().getScreenInsets(gc);

			if ((insets.bottom + insets.left + insets.right + insets.top) == 0) {
				// Screen insets can be 0 when no panel is reported; fall back to fixed insets.
				insets = new Insets(32, 32, 32, 32);
			}
		}
		else
			insets = new Insets(0, 0, 0, 0);

		// x-position handling.
		if (mouseloc.x > dim.getWidth() / 2) {
			// On the right side of the screen.
			// Account for the tray icon.
			double border = dim.width - insets.right;
			if ((mouseloc.x + width) > border) {
				// With no right inset the box flips to the left of the pointer. Otherwise it is
				// pinned against the inset.
				if (insets.right == 0)
					locx = mouseloc.x - width;
				else
					locx = border - width;
			}
			else
				locx = mouseloc.x;
		}
		else {
			// On the left side of the screen.
			// Account for the tray icon.
			if (mouseloc.x < insets.left)
				locx = insets.left;
			else
				locx = mouseloc.x;
		}

		// y-position handling.
		double initial_y = mouseloc.y;
		// y_offset is half the icon height rounded up (23 or 24 px gives 12). It applies only when
		// ismenu is true and that side's inset is 0. ismenu is true for the InfoTip and false for
		// the menu.
		if (mouseloc.y > dim.getHeight() / 2) {
			// On the bottom of the screen.
			if (ismenu == true && insets.bottom == 0)
				y_offset = (int) ((ti.getSize().getHeight() + 1.0) / 2.0); // Compensate for the TrayIcon.
		}
		else {
			// On the top of the screen.
			if (ismenu == true && insets.top == 0)
				y_offset = (int) ((ti.getSize().getHeight() + 1.0) / 2.0);
		}

		// A pointer above the top inset is moved down to the inset.
		if (insets.top != 0 && initial_y < insets.top)
			initial_y = initial_y + (insets.top - initial_y);

		// Now check if initial_y + y_offset + height is greater than (screen_bounds - insets.bottom)
		double border = dim.height - insets.bottom;
		// On overflow the box goes above the pointer when there is an offset or no bottom inset.
		// Otherwise it is pinned to the bottom border.
		if ((initial_y + y_offset + height) > border) {
			if (y_offset > 0)
				locy = (initial_y - (height + y_offset));
			else if (insets.bottom == 0)
				locy = (initial_y - (height + y_offset));
			else
				locy = border - height;
		}
		else
			locy = initial_y + y_offset;

		location.setLocation(locx, locy);
		return location;
	}

	/**
	 * On Linux the text goes to the InfoTip instead of the TrayIcon tooltip.
	 */
	public void setInfoTip(String strinfo) {
		if (ti == null)
			return;
		
		if (OSFunction.isLinux()) {
			// loaded is true only after a successful st.add, and unload() clears it before st is
			// ever nulled, so st is set here.
			if (SystemTray.isSupported() == true && isLoaded() == true && st.getTrayIcons().length == 0) {
				// The TrayIcon is marked as loaded but is missing from the tray. Try and add it again.
				try {
					st.add(ti);
				}
				catch (Exception e) {
				}
			}
			
			if (infoToolTip != null) {
				infoToolTip.setText(strinfo);
				if (infoToolTip.isVisible() == true) {
					// Relocate the infoTip based on current text if visible.
					infoToolTip.setLocation(getPlacementPosition(mouseloc, infoToolTip.getWidth(), infoToolTip.getHeight(), true));
				}
			}
		}
		else {
			ti.setToolTip(strinfo);
		}
	}

	public void displayMessage(String title, String msg) {
		if (ti == null)
			return;
		
		ti.displayMessage(title, msg, TrayIcon.MessageType.INFO);
	}
	
	public void load() {
		if (trayPopupMenu != null) {
			// Show and hide the popup menu once, away from the visible area, before any raisePopupMenu call.
			java.awt.Dimension dim = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
			trayPopupMenu.setLocation(dim.height, dim.width);
			// This gives the menu a size before getPlacementPosition reads it.
			trayPopupMenu.setVisible(true);
			trayPopupMenu.setVisible(false);
		}

		try {
			if (st != null) {
				// A failed add is swallowed and leaves loaded false.
				st.add(ti);
				loaded = true;
			}
		}
		catch (Exception ex) {
			loaded = false;
		}
	}

	public void unload() {
		if (st != null)
			st.remove(ti);
		
		// loaded is reset even when st is null.
		loaded = false;
	}
	
	public void addMouseListener(MouseListener l) {
		if (ti != null)
			ti.addMouseListener(l);
	}

	public boolean isLoaded() {
		return loaded;
	}
	
	public boolean isSupported() {
		return (st != null);
	}

	// Used to display an infoTip in Linux when the mouse hovers over the tray icon.
	private final static class InfoTip extends JWindow {
		JTextArea jta;

		Pattern newline = Pattern.compile("\n");
		
		public InfoTip() {
			initInfoTip();
		}

		private void initInfoTip() {
			setType(Type.POPUP);
			jta = new JTextArea();
			add(jta);

			// Copying through getRGB() yields plain opaque Colors, which a look-and-feel update
			// does not replace the way it replaces UIResource values.
			JToolTip jtt = jta.createToolTip();
			jta.setBorder(BorderFactory.createLineBorder(Color.DARK_GRAY));
			jta.setBackground(new Color(jtt.getBackground().getRGB()));
			jta.setForeground(new Color(jtt.getForeground().getRGB()));
			setBackground(jta.getBackground());
			jta.setOpaque(true);
			jta.setEditable(false);
			jta.setLineWrap(true);
			jta.setWrapStyleWord(true);
			jta.setVisible(true);
			setEnabled(true);
		}

		public void setText(String str) {
			String longest = "";
			// Splits only on "\n". An empty string gives one empty item, so the width comes from
			// the padding alone.
			String[] items = newline.split(str);

			int textwidth = 0;
			for (String item : items) {
				int width = jta.getFontMetrics(jta.getFont()).stringWidth(item);
				if (width > textwidth) {
					textwidth = width;
					longest = item;
				}
			}

			// Every line gets two leading spaces, e.g. "a\nbb" becomes "  a\n  bb".
			jta.setText("  " + str.replace("\n", "\n  "));

			// Size the window to the longest line and the number of lines.
			textwidth = jta.getFontMetrics(jta.getFont()).stringWidth(longest + "XXX");
			int textheight = jta.getFontMetrics(jta.getFont()).getHeight() + 1;

			// getLineCount counts lines in the text, not wrapped rows. The width fits the longest
			// line so that no row wraps, and each line gets font height plus 1 px.
			setSize(textwidth, jta.getLineCount() * textheight);
		}
	}
}
