/*
 * Desktop text prompt of the gdx-dialogs stand-in (replaces gdx-dialogs' desktop GDXTextPrompt).
 * It shows a Swing input dialog and posts the answer back to the libGDX render thread.
 */
package de.tomgrill.gdxdialogs.core.dialogs;

import com.badlogic.gdx.Gdx;

import de.tomgrill.gdxdialogs.core.listener.TextPromptListener;

import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

/**
 * The dialog runs on Swing's event thread, so the render thread goes on while it is open. The
 * answer is handed to the listener that is set when the user closes the dialog, on the render
 * thread; a listener cleared in the meantime (a screen change) gets nothing.
 */
public class DesktopGDXTextPrompt implements GDXTextPrompt
{
	private String title = "";
	private String message = "";
	private String value = "";
	private int maxLength = 0;
	private String cancelLabel = "Cancel";
	private String confirmLabel = "OK";
	private volatile TextPromptListener listener;

	@Override
	public GDXTextPrompt setTitle(CharSequence title)
	{
		this.title = String.valueOf(title);
		return this;
	}

	@Override
	public GDXTextPrompt setMessage(CharSequence message)
	{
		this.message = String.valueOf(message);
		return this;
	}

	@Override
	public GDXTextPrompt setValue(CharSequence value)
	{
		this.value = String.valueOf(value);
		return this;
	}

	@Override
	public GDXTextPrompt setMaxLength(int maxLength)
	{
		this.maxLength = maxLength;
		return this;
	}

	@Override
	public GDXTextPrompt setCancelButtonLabel(CharSequence label)
	{
		cancelLabel = String.valueOf(label);
		return this;
	}

	@Override
	public GDXTextPrompt setConfirmButtonLabel(CharSequence label)
	{
		confirmLabel = String.valueOf(label);
		return this;
	}

	@Override
	public GDXTextPrompt setTextPromptListener(TextPromptListener listener)
	{
		this.listener = listener;
		return this;
	}

	@Override
	public GDXTextPrompt build()
	{
		return this;
	}

	@Override
	public GDXTextPrompt show()
	{
		final String title = this.title;
		final String message = this.message;
		final String value = this.value;
		final int maxLength = this.maxLength;
		final Object[] options = {confirmLabel, cancelLabel};

		SwingUtilities.invokeLater(new Runnable()
		{
			@Override
			public void run()
			{
				final JTextField field = new JTextField(20);
				if(maxLength > 0)
					((AbstractDocument) field.getDocument()).setDocumentFilter(new MaxLengthFilter(maxLength));
				field.setText(value);
				field.addAncestorListener(new AncestorListener()
				{
					@Override
					public void ancestorAdded(AncestorEvent event)
					{
						field.requestFocusInWindow();
					}

					@Override
					public void ancestorRemoved(AncestorEvent event)
					{
					}

					@Override
					public void ancestorMoved(AncestorEvent event)
					{
					}
				});

				int answer = JOptionPane.showOptionDialog(null, new Object[]{message, field}, title,
						JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE, null, options, options[0]);

				final boolean confirmed = answer == 0;
				final String text = field.getText();

				Gdx.app.postRunnable(new Runnable()
				{
					@Override
					public void run()
					{
						TextPromptListener l = listener;
						if(l == null)
							return;
						if(confirmed)
							l.confirm(text);
						else
							l.cancel();
					}
				});
			}
		});
		return this;
	}

	/**
	 * Keeps the field at no more than maxLength characters.
	 */
	static class MaxLengthFilter extends DocumentFilter
	{
		final int maxLength;

		MaxLengthFilter(int maxLength)
		{
			this.maxLength = maxLength;
		}

		@Override
		public void insertString(FilterBypass fb, int offset, String string, AttributeSet attr) throws BadLocationException
		{
			replace(fb, offset, 0, string, attr);
		}

		@Override
		public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs) throws BadLocationException
		{
			if(text != null)
			{
				int room = maxLength - (fb.getDocument().getLength() - length);
				if(text.length() > room)
					text = text.substring(0, Math.max(room, 0));
			}
			super.replace(fb, offset, length, text, attrs);
		}
	}
}
