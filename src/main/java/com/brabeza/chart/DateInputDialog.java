/*
 * Shows a modal dialog that asks the user for a date, prefilled from a given date and parsed with
 * the pattern from AppSettings. One instance is created on first use and reused; show configures
 * and displays it, blocking until it is hidden. The outcome is left in the static result field and
 * the entered text is read back through the static getDate, so callers must call show before
 * getDate. Labels and button captions come from AppConstants, with keys produced by the prepare
 * and decode helpers at the end.
 */
package com.brabeza.chart;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class DateInputDialog extends JDialog
            implements ActionListener
{

    /**
     * Single dialog reused by every show call, created on first use.
     */
    private static DateInputDialog instance = null;
    private JPanel panel;
    private JLabel hintLabel;
    private JLabel messageLabel;
    /**
     * Static so getDate can read it after the modal dialog closes; assigned when the instance is
     * first built.
     */
    private static JTextField dateField;
    private static SimpleDateFormat dateFormat;
    private JButton ok;
    private JButton cancel;
    private static final String strings[] = {
        decode(prepare("")), decode(prepare("")),
        decode(prepare("")), decode(prepare("")),
        decode(prepare("")), decode(prepare(""))
    };
    private static final String okCommand = AppConstants.getString(decode(prepare("")));
    private static final String cancelCommand = AppConstants.getString(decode(prepare("")));
    /**
     * Read by callers after show returns: 1 once the button held in cancel accepts a valid date, 2
     * otherwise; show resets it to 2.
     */
    public static int result = 2;
    private static final String errorMessage = AppConstants.getString(decode(prepare("")));

    public DateInputDialog()
                throws HeadlessException
    {
        super(SPVFrame.mainFrame);
        setModal(true);
        setResizable(false);
        initComponents();
        getContentPane().add(panel, BorderLayout.CENTER);
        pack();
        // Widens the packed size by 25 pixels, keeping the packed height.
        setSize((int)getSize().getWidth() + 25, (int)getSize().getHeight());
        setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
    }

    private void initComponents()
    {
        panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        messageLabel = new JLabel();
        messageLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
        panel.add(messageLabel);
        panel.add(Box.createVerticalStrut(5));
        dateField = new JTextField();
        panel.add(dateField);
        dateField.setAlignmentX(Component.LEFT_ALIGNMENT);
        panel.add(Box.createVerticalStrut(5));
        hintLabel = new JLabel(strings[2]);
        Font font = hintLabel.getFont();
        Font italicized = new Font(font.getName(), Font.ITALIC, font.getSize());
        hintLabel.setFont(italicized);
        panel.add(hintLabel);
        panel.add(Box.createVerticalStrut(15));
        ok = AppSupport.createButton(okCommand, this);
        cancel = AppSupport.createButton(cancelCommand, this);
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.LINE_AXIS));
        buttonPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
        buttonPanel.add(Box.createHorizontalGlue());
        buttonPanel.add(cancel);
        buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        buttonPanel.add(ok);
        Container contents = getContentPane();
        contents.add(panel, BorderLayout.CENTER);
        contents.add(buttonPanel, BorderLayout.SOUTH);
        // The button held in cancel is the default, so pressing Enter runs its date check.
        getRootPane().setDefaultButton(cancel);
    }

    public static Date getDate()
    {
        // Requires a prior show call, since dateFormat is only assigned there; text that fails to
        // parse yields null instead of an exception.
        String dateText = dateField.getText();
        Date date = null;
        if(dateText != null)
            try
            {
                date = dateFormat.parse(dateText);
            }
            catch(ParseException e) { }
        return date;
    }

    private void updateHint()
    {
        Calendar sample = Calendar.getInstance();
        // A fixed sample day, formatted with the current pattern, shows the user the expected
        // layout.
        sample.set(2007, Calendar.DECEMBER, 30);
        // strings[4] is looked up through AppConstants while strings[5] is appended as is, before
        // the formatted sample.
        hintLabel.setText(AppConstants.getString(strings[4]) + strings[5] + dateFormat.format(sample.getTime()));
    }

    public void actionPerformed(ActionEvent e)
    {
        if(e.getSource() == ok)
        {
            // This button always closes with result 2: when ChartPainter.mode is 0 it hides here,
            // otherwise it skips the cancel branch and reaches the final setVisible.
            result = 2;
            if(ChartPainter.mode == 0)
            {
                setVisible(false);
                return;
            }
        }
        if(e.getSource() == cancel)
        {
            // An unparseable date keeps the dialog open behind an error message, leaving result at
            // 2.
            if(!isDateValid())
            {
                JOptionPane.showMessageDialog(SPVFrame.mainFrame, errorMessage);
                return;
            }
            result = 1;
        }
        setVisible(false);
    }

    private boolean isDateValid()
    {
        try
        {
            // DateFormat.parse reads from the start of the text and ignores anything after a
            // parsed date, so trailing characters still pass this check.
            dateFormat.parse(dateField.getText());
        }
        catch(Exception ex)
        {
            return false;
        }
        return true;
    }

    public static void show(Date date, String message)
    {
        // Reset before showing, so closing the window without a button reports 2.
        result = 2;
        if(instance == null)
            instance = new DateInputDialog();
        // Rebuilt on each call, so a changed pattern in AppSettings applies to the hint, the
        // prefilled text and later parsing.
        dateFormat = new SimpleDateFormat(AppSettings.getInstance().getDatePattern());
        instance.updateHint();
        instance.messageLabel.setText(message);
        dateField.setText(date != null ? dateFormat.format(date) : "");
        Frame frame = JOptionPane.getFrameForComponent(SPVFrame.mainFrame);
        instance.setLocationRelativeTo(frame);
        // The dialog is modal, so this call blocks until a button or the close box hides it;
        // result and getDate are ready to read afterwards.
        instance.setVisible(true);
    }

    // First step of the string decoding: single characters get an extra mask.
    private static char[] prepare(String s)
    {
        // Arrays of length 0 or of 2 or more come back unchanged; only a one-character array has
        // its character XORed with 0x2d, so combined with decode's position-0 key of 104 a single
        // character is masked by 45 ^ 104 = 69.
        char chars[] = s.toCharArray();
        int length;
        do
        {
            length = chars.length;
            if(length >= 2 || length == 0)
                return chars;
        } while(length == 0);
        chars[0] ^= 0x2d;
        return chars;
    }

    // Second step of the string decoding: cyclic XOR over all characters.
    private static String decode(char chars[])
    {
        // XORs each character in place with a key cycling by position modulo 5 through 104, 112,
        // 27, 8 and 45, so position 7 uses 27; the resulting string is interned.
        int length = chars.length;
        int pos = 0;
        while(pos < length)
        {
            int key;
            switch(pos % 5)
            {
            case 0:
                key = 104;
                break;

            case 1:
                key = 112;
                break;

            case 2:
                key = 27;
                break;

            case 3:
                key = 8;
                break;

            default:
                key = 45;
                break;
            }
            chars[pos] = (char)(chars[pos] ^ key);
            pos++;
        }
        return (new String(chars)).intern();
    }
}
