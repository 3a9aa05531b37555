/*
 * Forwards every action event to the stored window's expand method; the client and applet
 * references are stored but not read here.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class ExpandActionHandler implements ActionListener
{
   private SmcWindow sourceWindow;
   private Smc sourceClient;
   private SmsApplet sourceApplet;

   public ExpandActionHandler(SmcWindow window,
                              Smc client,
                              SmsApplet applet)
   {
      sourceWindow = window;
      sourceClient = client;
      sourceApplet = applet;
   }

   public void actionPerformed(ActionEvent e)
   {
      sourceWindow.expand();
   }
}
