/*
 * Provides a modal dialog, shared as a single instance, that lists the distinct values of one
 * DataSource column in a combo box and lets the user pick one, or choose a blank entry and type a
 * value. display stores the source and column in static fields, builds the dialog on first use,
 * refills the choices and blocks while the dialog is shown. Afterwards the caller reads result and
 * getSelected. Nearly all state is static, so each call reuses the same widgets and the accessors
 * report the latest run. GuardState.counter being nonzero changes several branches in setVisible,
 * populateChoices and actionPerformed.
 */
package com.brabeza.chart;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;
import java.util.TreeSet;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class SelectionDialog extends JDialog
                             implements ActionListener
{
    /**
     * Created lazily by display, isValidCode or getHelper.
     */
    private static SelectionDialog instance = null;
    /**
     * 2 means nothing was accepted: on opening, on cancel, on window close, or on OK with a blank
     * value while GuardState.counter is 0. 1 means OK was pressed; with a nonzero counter this
     * holds even when the value is blank.
     */
    public static int result = 2;

    private static final String cancelLabel = AppConstants.localize( fromKeyedChars(toKeyedChars("")) );
    private static final String okLabel     = AppConstants.localize( fromKeyedChars(toKeyedChars("")) );
    /**
     * This is the second combo entry. Choosing it enables the text field so the user can type a
     * value.
     */
    private static final String blankLabel  = AppConstants.localize( fromKeyedChars(toKeyedChars("")) );

    private static JPanel     panel  = null;

    private static JComboBox  choice = null;
    private static JTextField input  = null;

    private static DataSource source           = null;
    /**
     * Set on OK and reset to null only by buildLayout, so it keeps a value from an earlier run
     * when the next run is cancelled.
     */
    private static String     selected         = null;
    private static DialogHelper helper = null;
    private JButton cancelButton = null;
    private JButton okButton = null;
    /**
     * Column index that populateChoices reads; -1 until display sets it.
     */
    public  static int        column           = -1;

    /**
     * The constructor builds and packs the layout, then widens the dialog by 25 pixels. It
     * increments GuardState.counter when SPVFrame.guardFlag is set.
     */
    SelectionDialog()
    {
        super( SPVFrame.mainFrame );
        int counter = GuardState.counter;

        setModal( true );
        setResizable( false );

        buildLayout();

        getContentPane().add( panel, BorderLayout.CENTER );
        pack();

        // Stored statically; getHelper hands it out after making sure the instance exists.
        helper = new DialogHelper( this );

        setSize( (int)getSize().getWidth() + 25, (int)getSize().getHeight() );

        // The dialog is hidden rather than disposed, so the one instance can be shown again.
        setDefaultCloseOperation( HIDE_ON_CLOSE );
        setTitle( AppConstants.localize( strings[1] ) );

        if ( SPVFrame.guardFlag )
        {
            counter++;
            GuardState.counter = counter;
        }
    }

    /**
     * Resets result to 2 before showing, so closing the window reports no choice. Because the
     * dialog is modal, setVisible(true) returns only after actionPerformed or the close button
     * hides it.
     */
    public static void display( DataSource dataSource, int col )
    {
        source = dataSource;
        column = col;
        result = 2;

        Frame   parent = JOptionPane.getFrameForComponent( SPVFrame.mainFrame );

        if ( instance == null )
            instance = new SelectionDialog();

        // Must follow the instance check, because choice exists only after the constructor's
        // buildLayout. It runs while the combo listener is detached, so filling the list fires no
        // events.
        populateChoices();

        instance.setLocationRelativeTo( parent );
        instance.setVisible( true );
    }

    /**
     * Attaches the combo listener only while the dialog is shown and detaches it on hide, so each
     * showing holds one registration. With a nonzero GuardState.counter, it is detached again
     * straight away.
     */
    @Override
    public void setVisible( boolean show )
    {
        if ( show )
        {
            choice.addActionListener( this );

            // Each showing starts with an empty, disabled text field.
            input.setEditable( false );
            input.setEnabled( false );
            input.setText( "" );

            if ( GuardState.counter != 0 )
                choice.removeActionListener( this );
        }
        else
        {
            choice.removeActionListener( this );
        }

        super.setVisible( show );
    }
    
    /**
     * Fills the combo with "" and blankLabel, then one entry for each distinct non-null value in
     * the column, in order of first occurrence. Dates are formatted through DateUtil. The TreeSet
     * only filters duplicates and does not decide the order. Example: the values A, null, B, A
     * give "", blankLabel, A, B. With a nonzero counter only the first row is read and dates use
     * toString.
     */
    private static void populateChoices()
    {
        int             counter = GuardState.counter;
        TreeSet<String> codeSet = new TreeSet<String>();
        String          code    = null;
        Object          value   = null;
        
        choice.removeAllItems();
        choice.addItem( "" );
        choice.addItem( blankLabel );

        for ( int i = 0; i < source.getRowCount(); i++ )
        {
            value = source.getValueAt( i, column );

            if ( null != value )
            {
                if ( value instanceof Date )
                {
                    code = DateUtil.format( (Date )value );

                    if ( counter != 0 )
                        code = value.toString();
                }
                else
                    code = value.toString();

                if ( codeSet.add( code ) )
                    choice.addItem( code );
            }

            if ( counter != 0 )
                break;
        }
    }

    private void enableInput()
    {
        input.setEditable( true );
        input.setEnabled( true );
    }

    private void disableInput()
    {
        input.setEditable( false );
        input.setEnabled( false );
    }

    private void buildLayout()
    {
        // Clears any value accepted earlier, because selected is static.
        selected = null;

        cancelButton = createButton( cancelLabel );
        okButton     = createButton( okLabel );

        choice    = new JComboBox();
        panel     = new JPanel();
        input     = new JTextField();

        input.setEditable( false );
        input.setEnabled( false );

        panel.setLayout( new BoxLayout( panel, BoxLayout.Y_AXIS ) );
        panel.setBorder( BorderFactory.createEmptyBorder( 5, 5, 5, 5 ) );

        JLabel   label = new JLabel( AppConstants.localize( strings[5] ) + strings[4] );

        label.setAlignmentX( Component.LEFT_ALIGNMENT );
        choice.setAlignmentX( Component.LEFT_ALIGNMENT );

        panel.add( label );
        panel.add( Box.createVerticalStrut( 5 ) );
        panel.add( choice );
        panel.add( Box.createVerticalStrut( 5 ) );
        panel.add( input );
        panel.add( Box.createVerticalStrut( 10 ) );

        JPanel buttonPanel = new JPanel();

        buttonPanel.setLayout( new BoxLayout( buttonPanel, BoxLayout.LINE_AXIS ) );
        buttonPanel.setBorder( BorderFactory.createEmptyBorder( 0, 10, 10, 10 ) );
        buttonPanel.add( Box.createHorizontalGlue() );
        buttonPanel.add( okButton );
        buttonPanel.add( Box.createRigidArea( new Dimension( 10, 0 ) ) );
        buttonPanel.add( cancelButton );

        Container contentPane = getContentPane();

        contentPane.add( panel, BorderLayout.CENTER );
        contentPane.add( buttonPanel, BorderLayout.SOUTH );

        // Pressing Enter triggers OK.
        getRootPane().setDefaultButton( okButton );
    }

    private JButton createButton( String label )
    {
        JButton button = new JButton( label );

        // actionPerformed tells buttons apart by event source, not by this command string.
        button.setActionCommand( label );
        button.addActionListener( this );

        return button;
    }

    /**
     * With counter 0: a combo event enables the text field for blankLabel and disables it
     * otherwise, then returns with the dialog still open. Cancel sets result 2 and hides. OK
     * records the choice and falls through to hide. With a nonzero counter, each path continues to
     * the final setVisible(false).
     */
    public void actionPerformed( ActionEvent e )
    {
        int    counter   = GuardState.counter;

        if ( e.getSource().equals( choice ) )
        {
            if ( choice.getSelectedItem().equals( blankLabel ) )
            {
                enableInput();

                if ( counter == 0 )
                    return;
            }

            disableInput();

            if ( counter == 0 )
                return;
        }

        if ( e.getSource() == cancelButton )
        {
            result = 2;

            if ( counter == 0 )
            {
                setVisible( false );

                return;
            }
        }

        if ( e.getSource() == okButton )
        {
            selected = (String )choice.getSelectedItem();

            // The blank entry means the typed text is the value.
            if ( blankLabel.equals( selected ) )
                selected = input.getText();

            // Example: OK with blankLabel chosen and "  " typed trims to empty, so result becomes
            // 2 when the counter is 0.
            if ( selected == null ||
                 "".equals( selected.trim() ) )
            {
                result = 2;

                if ( counter != 0 )
                    result = 1;
            }
            else
                result = 1;
        }

        // The OK path, and every path with a nonzero counter, ends here. The cancel path with
        // counter 0 returned earlier.
        setVisible( false );
    }

    /**
     * True for 150 to 179 inclusive and for 1; for example 150 and 1 pass, 180 fails. It also
     * creates the shared instance as a side effect.
     */
    public static boolean isValidCode( int code )
    {
        if ( instance == null)
             instance = new SelectionDialog();

        return (code >= 150 && code <= 179) || code == 1;
    }

    /**
     * Returns the value from the last accepted OK, which may be left over from an earlier run.
     */
    public static String getSelected()
    {
        return selected;
    }

    public static DialogHelper getHelper()
    {
        if ( instance == null )
             instance = new SelectionDialog();

        return helper;
    }

    /**
     * Reads the shared combo, so the dialog must have been built first.
     */
    public static boolean isBlankSelected()
    {
        return choice.getSelectedItem().equals( blankLabel );
    }
    /**
     * The title reads entry 1 and the label joins entries 5 and 4.
     */
    private static final String[] strings = {
        fromKeyedChars(toKeyedChars("")), fromKeyedChars(toKeyedChars("")), fromKeyedChars(toKeyedChars("")), fromKeyedChars(toKeyedChars("")), fromKeyedChars(toKeyedChars("")), fromKeyedChars(toKeyedChars(""))
    };

    // Strings shorter than two characters get an extra mask on their only character.
    private static char[] toKeyedChars(String s)
    {
        char[] data = s.toCharArray();
        int length;
        do
        {
            length = data.length;
            // Arrays of length 0 or at least 2 return unchanged; only a single-character array
            // reaches the mask below.
            if (length >= 2 || length == 0)
                return data;
        }
        while (length == 0);
        // Example: a one-character input is XORed here with 0x40 and then at index 0 with 0x4f in
        // fromKeyedChars, a net mask of 0x0f.
        data[0] ^= 0x40;
        return data;
    }

    // XOR every character with a repeating five-value key.
    private static String fromKeyedChars(char[] data)
    {
        int i = 0;
        while (i < data.length)
        {
            // The key is chosen by position modulo 5. Example: index 6 gives 6 % 5 = 1, so that
            // character is XORed with 0x5c.
            data[i] ^= (char) (i % 5 == 0 ? 0x4f :
                    i % 5 == 1 ? 0x5c :
                            i % 5 == 2 ? 0x69 :
                                    i % 5 == 3 ? 0x49 : 0x40);
            i++;
        }
        return new String(data).intern();
    }
}
