/*
 * Loads one bundled text file and splits it into named line lists for a chosen language. parseAll
 * calls parseSection repeatedly; it reads from the shared position field, which readLine advances,
 * and after each section the scan jumps to the next '@'. Each header maps to its lines, and
 * getLines returns them or an empty list.
 */
package app.game;

import com.badlogic.gdx.Gdx;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Формат txt-файла: секция начинается с @имени, затем идут метки &язык,
 * после каждой метки - строки текста. Если метки нужного языка нет, берётся &2.
 */
public final class TextBundle
{
	private final HashMap		sections		= new HashMap();
	private final List			emptyList	= new ArrayList();
	/**
	 * Cursor into the text, shared by parseAll, parseSection and readLine.
	 */
	private int							position;

	public TextBundle(int language)
	{
		position = 0;
		load(language);
	}

	private void load(int language)
	{
		String allText = Gdx.files.internal("texts/allgametexts.txt").readString();
		parseAll(allText, language);
	}

	/**
	 * Парсит секцию, чей header начинается в position, возвращает
	 * отрицательное значение, если ошибка
	 */
	private int parseSection(String allText, int language)
	{
		int victorTextPosition = -1;
		if (position < 0 || position >= allText.length() || allText.charAt(position) != '@')
			return victorTextPosition;
		position++;
		// header
		String header = readLine(allText);
		// An empty header returns -1, which ends parsing of the whole file.
		if (header.isEmpty())
			return victorTextPosition;
		// language mark
		int sectionEnd = allText.indexOf("\n@", position);
		if (sectionEnd < 0)
			sectionEnd = allText.length();
		// Both searches start after the header and are rejected past the section end, so a mark
		// from a later section is never used. Example: with language 1 and "@t\n&0\nA\n&1\nB\n@u",
		// the &1 mark is found and t maps to [B].
		int languagePosition = allText.indexOf("&" + language + "\n", position);
		if (languagePosition < 0 || languagePosition > sectionEnd)
			languagePosition = allText.indexOf("&2\n", position);
		// With no usable mark the section is skipped: the position after the header is returned
		// and scanning goes on from there.
		if (languagePosition < 0 || languagePosition > sectionEnd)
			return position;
		// victorText
		position = allText.indexOf("\n", languagePosition) + 1;
		List victorText = new ArrayList();
		String line = readLine(allText);
		victorTextPosition = position;
		// Lines are taken until an empty line, a '@' or '&' mark, or the end; the returned
		// position is the start of the line that stopped the loop.
		while (!line.isEmpty() && line.charAt(0) != '@' && line.charAt(0) != '&' && position <= allText.length())
		{
			victorText.add(line);
			victorTextPosition = position;
			line = readLine(allText);
			if (line.isEmpty())
			{
				break;
			}
		}
		// A repeated header replaces the earlier section's lines.
		sections.put(header, victorText);
		return victorTextPosition;
	}

	private void parseAll(String allText, int language)
	{
		position = 0;
		while (position >= 0)
		{
			position = parseSection(allText, language);
			if (position >= 0) position = allText.indexOf('@', position);
		}
	}

	private String readLine(String allText)
	{
		String victorText = allText;
		int nextReturnIndex = victorText.indexOf('\n', position);
		// With no newline after position the result is empty, so a last line lacking a trailing
		// newline is never read; leading spaces are dropped.
		if (nextReturnIndex > 0)
		{
			for(int i = position;i< victorText.length();i++){
				if(victorText.charAt(i) != ' '){
					position = i;
					break;
				}
			}
			String line = victorText.substring(position, nextReturnIndex);
			position = nextReturnIndex + 1;
			return line;
		}
		return "";
	}

	public List getLines(String name)
	{
		if (sections.containsKey(name)) return (List) sections.get(name);
		// The same empty list instance goes to every caller asking for an unknown name.
		return emptyList;
	}
}
