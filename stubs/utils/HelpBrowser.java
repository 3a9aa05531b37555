/* Stand-in for the SysMan utils library's HelpBrowser: shows a help document through the
   applet's browser, or, for the application, a plain window naming the document
   (no browser is built in). */
package utils;

import java.applet.AppletContext;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Frame;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.MalformedURLException;
import java.net.URL;

public class HelpBrowser {

    private static AppletContext context = null;

    /**
     * Remember the applet's context, through which later help documents are shown.
     */
    public HelpBrowser(AppletContext context) {
        HelpBrowser.context = context;
    }

    /**
     * Show the document at url, titled title.
     */
    public HelpBrowser(String url, String title) {
        if (context != null) {
            try {
                context.showDocument(new URL(url), title);
                return;
            } catch (MalformedURLException e) { }
        }
        final Frame frame = new Frame(title);
        Button close = new Button("Close");
        frame.add("Center", new Label(url));
        frame.add("South", close);
        close.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                frame.dispose();
            }
        });
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                frame.dispose();
            }
        });
        frame.pack();
        frame.setVisible(true);
    }
}
