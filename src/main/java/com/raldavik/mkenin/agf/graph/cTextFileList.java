/*
 * Shows a scrollable text page over the screen. At construction it reads a language-specific text
 * file from the internal assets, line by line. It then builds a dimmed backdrop, a notebook image
 * that scrolls the text when dragged, and a close button. Each non-blank line becomes a TextActor
 * inside one group. The drag handler moves the whole group and stops at fixed top and bottom
 * limits. Both close paths call hide and then show the banner.
 */
package com.raldavik.mkenin.agf.graph;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.agf.GdxGame;
import com.raldavik.mkenin.agf.screens.cBaseScreen;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.concurrent.CopyOnWriteArrayList;

public class cTextFileList extends Group
{
	Group textPage;
	cBaseScreen screen;

	CopyOnWriteArrayList<String> lines = new CopyOnWriteArrayList<String>();

	float listPosX, listPosY;
	float width, height;

	final Group lst;
	InputProcessor prevInput;

	public cTextFileList(cBaseScreen scr, String dataFileRoot)
	{
		screen = scr;
		lst = this;

		LoadRules(dataFileRoot);
	}

	void LoadRules(String dataFileRoot)
	{
		// Language code 2 picks the English file. For example, root "rules" reads "rulesEng.txt";
		// any other code reads "rules.txt".
		if (screen.GetLang() == 2)
			ReadTextFile(dataFileRoot + "Eng.txt", lines);
		else
			ReadTextFile(dataFileRoot + ".txt", lines);

		CreateTextList();

		AddText();
	}

	void ReadTextFile(String name, CopyOnWriteArrayList<String> buffer)
	{
		InputStream stream = Gdx.files.internal(name).read();

		if (stream != null)
		{
			try
			{
				BufferedReader reader = new BufferedReader(new InputStreamReader(stream, "utf8"));
				String line;

				while ((line = reader.readLine()) != null)
				{
					buffer.add(line);
				}
			}
			catch (UnsupportedEncodingException e1)
			{
				e1.printStackTrace();
			}
			catch (IOException e)
			{
			}
		}

		if (stream != null)
		{
			try
			{
				stream.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
	}

	void CreateTextList()
	{
		listPosX = screen.GetScreenHalfWidth();
		listPosY = screen.GetScreenHalfHeight();

		height = screen.GetScreenHeight() * 0.99f;
		width = height * 1.3f;

		Image backImage = screen.CreateImage("universal/dialogFadeBack.png");
		backImage.setSize(screen.GetScreenWidth(), screen.GetScreenHeight());
		backImage.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				hide();
				screen.gdxGame.ShowBanner();
			}
		});
		addActor(backImage);

		Image tetradList = screen.CreateImage("universal/whiteTetradListKletka.png");

		tetradList.setSize(width, height);
		tetradList.setPosition(listPosX, listPosY, Align.center);
		tetradList.addListener(new DragListener()
		{
			@Override
			public void drag(InputEvent event, float x, float y, int pointer)
			{
				// A negative delta is accepted only while the first line is still above the top
				// limit. A positive delta is accepted only while the last line is still above the
				// bottom limit. Otherwise the whole drag step is ignored.
				float amountY = getDeltaY();

				// stop scrolling once the first or last line reaches its limit
				if (amountY < 0)
				{
					int index = 0;
					float yy = textPage.getChildren().get(index).getY(Align.center);

					if (yy <= (listPosY + height / 2.65f))
					{
						return;
					}
				}

				if (amountY > 0)
				{
					int index = textPage.getChildren().size - 1;
					float yy = textPage.getChildren().get(index).getY(Align.center);

					if (yy >= (listPosY - height / 2.3f))
					{
						return;
					}
				}

				for (Actor a : textPage.getChildren())
				{
					a.moveBy(0, amountY);
				}
			}
		});

		addActor(tetradList);

		Image closeButton = screen.CreateImage("universal/closeButton.png");
		closeButton.setSize(60, 60);
		closeButton.setPosition(listPosX + width / 2.13f, listPosY + height / 2.1f, Align.topRight);
		closeButton.addListener(new ClickListener()
		{

			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				super.clicked(event, x, y);
				hide();
				screen.gdxGame.ShowBanner();
			}
		});
		addActor(closeButton);
	}

	void AddText()
	{
		BitmapFont font;
		float spainX, sx;
		float fontSpain;

		// The aspect is the game width relative to 853. It picks smaller font scales when it is
		// below 1.7.
		float aspect = GdxGame.SCREEN_WIDTH / 853f;

		spainX = 37f;
		sx = 37f;

		textPage = new Group();

		float yy = listPosY + height / 2.6f;

		for (int i = 0; i < lines.size(); i++)
		{
			String text = lines.get(i);

			// the first line drops a leading byte-order mark
			if (i == 0 && text.startsWith("\uFEFF"))
				text = text.substring(1);

			// A blank line creates no actor and only adds a 37-unit gap.
			if (text.length() == 0)
			{
				yy -= spainX;
				continue;
			}

			// lines starting with '#' are headers
			if (text.charAt(0) == '#')
			{
				text = text.substring(1);
				font = screen.gdxGame.segoeFontBold;

				if (aspect < 1.7f)
					fontSpain = 0.55f;
				else
					fontSpain = 0.65f;

				// Headers use the bold font at a larger scale (0.55 or 0.65 against 0.45 or 0.55)
				// and advance 39 units instead of 37.
				sx = 39f;
			} else
			{
				font = screen.gdxGame.segoeFont;

				sx = 37f;

				if (aspect < 1.7f)
					fontSpain = 0.45f;
				else
					fontSpain = 0.55f;
			}

			TextActor actor = new TextActor(font, text);
			actor.setScale(fontSpain, fontSpain);
			actor.setPosition(listPosX - width / 2.25f, yy, Align.left);
			actor.setColor(screen.textColor);
			actor.setTouchable(Touchable.disabled);
			// The fade bounds match the start line and the bottom scroll limit, so lines fade as
			// they are scrolled past the visible area.
			actor.usePositionFade(listPosY + height / 2.6f, listPosY - height / 2.3f, 20f, screen.gdxGame.fadeShader);

			textPage.addActor(actor);

			yy -= sx;
		}

		addActor(textPage);
	}

	public void hide()
	{
		// Both the backdrop and the close button close the page through here. The page is hidden
		// and detached, and the screen re-selects its input processor.
		setVisible(false);
		remove();
		screen.FindInputProcessor();
	}
}
