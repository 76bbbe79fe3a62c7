package com.raldavik.mkenin.agf.screens;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.pay.Information;
import com.badlogic.gdx.pay.Transaction;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.agf.GdxGame;
import com.raldavik.mkenin.agf.IActivityRequestHandler;
import com.raldavik.mkenin.agf.graph.LabelFade;
import com.raldavik.mkenin.agf.graph.cProfileListCreator;
import com.raldavik.mkenin.agf.graph.cSimpleDialog;
import com.raldavik.mkenin.netmsg.cSocketMessage;

import de.tomgrill.gdxdialogs.core.listener.TextPromptListener;

public class cBaseInternetScreen extends cBaseScreen
{
        public TextureRegion diamondRegion;
    public TextureRegion goldRegion;

    public buyGoldInfo[] buyGold;
    public TextureRegion closeButtonRegion;

    /**
     * sku identifies the product to the store and the server. purchInfo is the text shown after "-
     * " on the row.
     */
    public static class buyGoldInfo
    {
        public String sku;
        public String purchInfo;
    }

    public cSimpleDialog avatarDialog;

    void InitGoldPurchases(Image dialog, float textPos)
    {
        // The loop runs over GdxGame.goldNum, so buyGold must have at least that many entries. A
        // null entry is skipped but still uses its row slot, which leaves a gap in the list.
        for (int i = 0; i < GdxGame.goldNum.length; i++)
        {
            final buyGoldInfo info = buyGold[i];

            if (info == null)
                continue;

            Image purch = new Image(gdxGame.assets.ninePatch);
            // Rows step down by 85 and are 70 tall, leaving a 15 gap. For example, row 2 sits at
            // textPos - 210.
            SetImageBounds(purch,  dialog.getX(Align.left)+30,  textPos -40  - i*85, 600,  70,   8);
            purch.addListener(new ClickListener()
            {
                @Override public void clicked(InputEvent event, float x, float y)
                {
                    super.clicked(event, x, y);

                    // The list closes as soon as a row is chosen, before the purchase starts.
                    goldList.remove();


                    // Server name and ID are read at click time and captured, so the transaction
                    // callback reports the account that was active when the row was tapped, even
                    // if settings change before the store answers.
                    final String name = gdxGame.settings.internetServerName;
                    final int id = gdxGame.settings.internetServerID;

                    final GdxGame gm = gdxGame;

                    CreatePurchaseMessages();
                        gdxGame.PurchaseItem(info.sku, new GdxGame.TransactionListener() {
                            @Override
                            public void OnTransaction(Transaction transaction) {



                                if  (Gdx.app.getType() == Application.ApplicationType.iOS)
                                {
                                    // The iOS message is built once and then reused: account ID,
                                    // package and player name are fixed on the first transaction,
                                    // and only the product and transaction fields are overwritten
                                    // on later ones.
                                    if (gm.msgPurchaseIOS == null)
                                    {
                                        gm.purchaseAccountID = id;

                                        gm.msgPurchaseIOS = new cSocketMessage.CheckPurchaseIOS();

                                        gm.msgPurchaseIOS.packageName = "org.example.cardapp";
                                        gm.msgPurchaseIOS.plName = name;
                                    }

                                    gm.msgPurchaseIOS.productId = info.sku;
                                    gm.msgPurchaseIOS.token = transaction.getRequestId();
                                    gm.msgPurchaseIOS.json  = transaction.getTransactionDataSignature();
                                    gm.msgPurchaseIOS.add   = transaction.getTransactionData();

                                    // The purchase is saved before sending, so it is kept even
                                    // when there is no network client to send it through.
                                    gm.SavePurchase();

                                    if (gm.netClient != null)
                                        gm.netClient.SendObject(gm.msgPurchaseIOS);

                                }
                                else
                                {
                                    gm.purchaseAccountID = id;

                                        // Unlike the iOS branch, Android builds a fresh message
                                        // for every transaction.
                                        gm.msgPurchaseAndroid = new cSocketMessage.cCheckPurchase();

                                    gm.msgPurchaseAndroid.packageName = "org.example.cardapp";
                                    // RuStore builds prefix the SKU with "rustore@", so the server
                                    // sees "rustore@" + sku rather than the bare store ID.
                                    gm.msgPurchaseAndroid.productId   = (gdxGame.RuStoreVersion    ? "rustore@"  : "")+  info.sku;
                                    gm.msgPurchaseAndroid.tokenId     = transaction.getRequestId();

                                    gm.sendPurchaseEvent(transaction,
                                            gm.GetPurchaseInfoObject(info.sku));

                                    // Saved before the send attempt, so a missing connection does
                                    // not lose the purchase.
                                    gm.SavePurchase();

                                    if (gm.netClient != null)
                                    {
                                        Gdx.app.log("Purchase", "Try send to server");
                                        gm.netClient.SendObject(gm.msgPurchaseAndroid);
                                        Gdx.app.log("Purchase", "Send to server");
                                    }
                                    else
                                    {
                                        Gdx.app.log("Purchase", "Error send to server");
                                    }

                                }


                            }

                            @Override
                            public void OnTransactionYoumany(Information information, String item, String requestId)
                            {
                                if (gm.netClient != null)
                                {
                                    Gdx.app.log("Purchase", "Try send to server");
                                    // The price is sent as the string form of the store's double
                                    // value.
                                    gm.netClient.SendObject(new cSocketMessage.YoumoneyPurchase(item, String.valueOf(information.getPriceAsDouble()), requestId));
                                    Gdx.app.log("Purchase", "Send to server");
                                }
                                else
                                {
                                    Gdx.app.log("Purchase", "Error send to server");
                                }

                            }
                        });



                    // Sent from the click handler itself, not from the transaction callbacks, so
                    // it goes out on every tap whether or not the purchase completes.
                    cSocketMessage.cMessageOK ok = new cSocketMessage.cMessageOK();
                    ok.id = 19991;
                    if (gdxGame.netClient != null)
                        gdxGame.netClient.SendObject(ok);
                }
            });
            goldList.addActor(purch);

            Label val = CreateLabel(GdxGame.goldNum[i], gdxGame.segoeFont, textColor,  purch.getX(Align.left) + 20,   purch.getY(Align.center), 0.5f, 0.6f, Align.left);
            // Labels and icons ignore touches so that taps fall through to the row image that
            // carries the purchase listener.
            val.setTouchable(Touchable.disabled);
            goldList.addActor(val);

            Image gold = CreateImage(goldRegion, purch.getX(Align.left) + 140, val.getY(Align.center) - 5, 77,  53,  Align.left,  null);
            gold.setTouchable(Touchable.disabled);
            goldList.addActor(gold);

            Label text = CreateLabel("- "+info.purchInfo, gdxGame.segoeFont, textColor,   20 + gold.getX(Align.right),   purch.getY(Align.center)    ,   0.5f, 0.6f,  Align.left);
            text.setTouchable(Touchable.disabled);
            goldList.addActor(text);

        }

    }

    Group bonusInfo;

    void CreateUpdateDialog()
    {
        // All language arrays are ordered Russian, Ukrainian, English and indexed by
        // settings.language, so the index must be 0..2.
        String[] message =
                {
                        "Открыть страницу приложения?",
                        "Відкрити сторінку програми?",
                        "Open the application page?",
                };

        updateDialog = new cSimpleDialog(this, message[gdxGame.settings.language]);
        updateDialog.AddButton(new String[]{"Да", "Так", "Yes"}[gdxGame.settings.language], new ClickListener()
        {
            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                super.clicked(event, x, y);

                final String iosURL  = "https://apps.apple.com/ru/app/%D0%BA%D0%B0%D1%80%D1%82%D0%BE%D1%87%D0%BD%D1%8B%D0%B5-%D0%B8-%D0%BD%D0%B0%D1%81%D1%82%D0%BE%D0%BB%D1%8C%D0%BD%D1%8B%D0%B5-%D0%B8%D0%B3%D1%80%D1%8B/id0000000000";
                final String andURL  = "https://play.google.com/store/apps/details?id=org.example.cardapp";

                if  (Gdx.app.getType() == Application.ApplicationType.iOS)
                {
                    Gdx.net.openURI(iosURL);
                }
                else
                    Gdx.net.openURI(andURL);
            }
        }, false, 1.1f);



        updateDialog.AddButton(new String[]{"Нет", "Немає", "No"}[gdxGame.settings.language]);

    }

    cSimpleDialog updateDialog;

    public class cInternetProfile
    {
        cSocketMessage.cPlayerAccountDataAddition data;

        Image profileAvatarFrame;
        Image profileAvatar;
        public cProfileListCreator list;

        Texture profileAvatarTexture;
    }


    void ShowBonusInfo(cSocketMessage.cLastBonusInfoNew bonus)
    {
        // A single group is reused. Detaching it and then clearing its children before rebuilding
        // keeps popups from stacking.
        if (bonusInfo != null)
        {
            bonusInfo.remove();
            bonusInfo.clear();
        }
        else
            bonusInfo = new Group();

        Image fade = CreateImage("universal/dialogFadeBack.png");
        fade.setSize(GetScreenWidth(), GetScreenHeight());
        fade.setColor(1, 1, 1, 0.2f);
        // Tapping the dimmed background or the plate closes the popup.
        fade.addListener(new RemoveListener(bonusInfo));

        bonusInfo.addActor(fade);

        Image image = CreateImage("universal/listSkrebka.png", 0, 0, 512, 311);
        image.setSize(listSkrebkaSize.x, listSkrebkaSize.y);
        image.addListener(new ClickListener(){
            @Override public void clicked(InputEvent event, float x, float y)
            {
                super.clicked(event, x, y);
                bonusInfo.remove();
            }
        });
        image.setPosition(listSkrebkaPos.x, listSkrebkaPos.y, Align.center);
        bonusInfo.addActor(image);

        // bonus.text must have an entry for every language index. text2 is optional.
        bonusInfo.addActor(CreateLabel(bonus.text[GetLang()], gdxGame.segoeFont, Color.BLACK, listSkrebkaPos.x, listSkrebkaPos.y + (listSkrebkaSize.y/2) -30,   0.7f, 0.7f, Align.center));

        if (bonus.text2 != null)
        {
            bonusInfo.addActor(CreateLabel(bonus.text2[GetLang()], gdxGame.segoeFont, Color.BLACK, listSkrebkaPos.x, listSkrebkaPos.y + (listSkrebkaSize.y/2) -100,   0.55f, 0.55f, Align.center));
        }

        // Offsets are measured down from the plate's top edge: 30, 100, 180 and 250.
        bonusInfo.addActor(CreateLabel(bonus.diamonds ? diamonds[GetLang()] : gold[GetLang()], gdxGame.segoeFont, textColor, listSkrebkaPos.x, listSkrebkaPos.y + (listSkrebkaSize.y/2) -180,   0.8f, 0.8f, Align.center));
        bonusInfo.addActor(CreateLabel(String.valueOf(bonus.num), gdxGame.segoeFont, Color.GREEN, listSkrebkaPos.x, listSkrebkaPos.y + (listSkrebkaSize.y/2) -250,   0.7f, 0.7f, Align.center));

        stage.addActor(bonusInfo);

    }

    static final String[] enterBetStr = {"Введите ставку", "Введіть ставку", "Enter bet"};
    String[] gold;
    String[] diamonds;

    String enterStackStr;
    String[] name;

    public int goldPoints;


    public cSocketMessage.cPlayerAccountDataAddition selfProfile;

    Vector2 listSkrebkaSize;
    Vector2 listSkrebkaPos;
    Group goldList;


    // Handles the service chat commands "@removemsg" and "@clearchat"; returns true if the message was one of them
    boolean CheckRemoveMessage(cSocketMessage.PlayerSendStrMessageNew send)
    {
        // Both commands are exactly 10 characters, so shorter text can never match.
        if (send.message.length() < 10)
            return false;

        if (send.message.charAt(0) != '@')
            return false;

        String line = send.message.substring(0, 10);

        if (line.equals("@removemsg"))
        {
            // Expected form: "@removemsg(42)1700000000". Here lineID is "42" (from index 11 up to
            // ')') and lineStamp is everything after ')'.
            int pos2 = send.message.indexOf(")");
            // Malformed commands still return true, so a service command is never shown as an
            // ordinary chat line.
            if (pos2 < 0)
                return true;

            String lineID = send.message.substring(11, pos2);
            String lineStamp = send.message.substring(pos2 + 1);

            if (lineID.length()==0)
                return true;

            try
            {
                // Parse failures are only logged; the command is still consumed.
                RemoveChatString(Integer.valueOf(lineID), Long.valueOf(lineStamp));
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            return true;
        }

        if (line.equals("@clearchat"))
        {
            try
            {


                // After a removal the index steps back so slot i is tested again. The bound
                // numBigChatStrings is re-read on every pass.
                for (int i=0; i<numBigChatStrings; i++)
                    if (bigChatStrings[i].time < send.time )
                    {
                        RemoveBigChatString(i);
                        i--;
                    }

                for (int i=0; i<smallChatStrings.length; i++)
                    if (smallChatStrings[i].time < send.time)
                        RemoveSmallChatString(i);


            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            return true;
        }

        return false;
    }

    /**
     * Detaches the given actor from its parent on click. A null actor is ignored, and the actor
     * can be added back later.
     */
    static class RemoveListener extends ClickListener
    {
        Actor actor;

        RemoveListener(Actor actor)
        {
            this.actor = actor;
        }

        @Override
        public void clicked(InputEvent event, float x, float y)
        {
            super.clicked(event, x, y);
            if (actor != null)
            {
                actor.remove();
            }
        }
    }


    LabelFade[] smallChatStrings;
    LabelFade[] bigChatStrings;

    int numBigChatStrings;



    static class KlondikeSendListener implements TextPromptListener
    {
        GdxGame game;
        int gold;

        KlondikeSendListener(GdxGame game,  int gold)
        {
            this.game = game;
            this.gold = gold;
        }

        @Override
        public void confirm(String text)
        {
            try
            {
                // The typed bet is clamped to 20..100. For example, "5" becomes 20, "250" becomes
                // 100, and non-numeric text becomes 20.
                game.settings.stackSizeKlondike =  Math.max(Integer.valueOf(text), 20);
            }
            catch (Exception e)
            {
                game.settings.stackSizeKlondike  = 20;

                e.printStackTrace();
            }

            if (game.settings.stackSizeKlondike <=0)
                game.settings.stackSizeKlondike  = Math.min(gold,  100);

            game.settings.stackSizeKlondike  = Math.min(game.settings.stackSizeKlondike, 100);

            if (game.netClient != null)
            {
                game.netClient.SendObject(new cSocketMessage.RunKlondikeMessage(game.settings.stackSizeKlondike, 1));
            }
        }

        @Override
        public void cancel()
        {

        }
    }


    static class RusPokerSendListener implements TextPromptListener
    {
        GdxGame game;
        int gold;

        RusPokerSendListener(GdxGame game,  int gold)
        {
            this.game = game;
            this.gold = gold;
        }

        @Override
        public void confirm(String text)
        {
            try
            {
                // The typed stack is clamped to 20..500. For example, "3" becomes 20, "900"
                // becomes 500, and non-numeric text becomes 20.
                game.settings.stackSizeRusPoker =  Math.max(Integer.valueOf(text), 20);
            }
            catch (Exception e)
            {
                game.settings.stackSizeRusPoker  = 20;

                e.printStackTrace();
            }

            if (game.settings.stackSizeRusPoker <=0)
                game.settings.stackSizeRusPoker  = Math.min(gold,  500);

            game.settings.stackSizeRusPoker  = Math.min(game.settings.stackSizeRusPoker, 500);

            if (game.netClient != null && game.settings.stackSizeRusPoker >=3)
            {
                game.netClient.SendObject(new cSocketMessage.RunRusPokerMessage(game.settings.stackSizeRusPoker));
            }
        }

        @Override
        public void cancel()
        {

        }
    }

    void ShowKlondikeDialog()
    {
        // A stored bet is reset only when it is non-positive or above current gold. For example, 0
        // stored with 1000 gold gives 300. The listener still caps the confirmed value at 100.
        if (gdxGame.settings.stackSizeKlondike <= 0 || gdxGame.settings.stackSizeKlondike > goldPoints)
            gdxGame.settings.stackSizeKlondike = Math.min(goldPoints, 300);

        ShowSimpleEnterOneLineDialogNew(enterBetStr[gdxGame.settings.language], String.valueOf(gdxGame.settings.stackSizeKlondike), 7, new KlondikeSendListener(gdxGame, goldPoints));
    }

    void ShowRusPokerDialog()
    {
        // Same reset rule as Klondike, with a cap of 500. For example, 800 stored with 600 gold
        // gives 500.
        if (gdxGame.settings.stackSizeRusPoker <= 0 || gdxGame.settings.stackSizeRusPoker > goldPoints)
            gdxGame.settings.stackSizeRusPoker = Math.min(goldPoints, 500);

        ShowSimpleEnterOneLineDialogNew(enterStackStr, String.valueOf(gdxGame.settings.stackSizeRusPoker), 7, new RusPokerSendListener(gdxGame, goldPoints));
    }

    void InitAvatarDialog()
    {
        avatarDialog = new cSimpleDialog(this, new String[]{"Аватар", "Аватар", "Avatar"}[GetLang()], textColor, 1.5f);
        avatarDialog.removable = true;

        avatarDialog.AddButton(new String[]{"Удалить", "Видалити", "Remove"}[GetLang()], new ClickListener(){
            @Override public void clicked(InputEvent event, float x, float y)
            {

                if (gdxGame.netClient != null)
                {
                    gdxGame.netClient.SendObject(new cSocketMessage.cRemoveAvatar());
                }

                cInternetProfile profile = GetActiveProfile();
                // The server is always told to remove the avatar. The local avatar is cleared only
                // when the open profile is the player's own.
                if (profile != null && profile.data.id == selfProfile.id)
                {
                    profile.profileAvatar.remove();
                    profile.profileAvatar.clear();
                    profile.profileAvatar.setVisible(false);

                    if (profile.profileAvatarTexture != null)
                    {
                        profile.profileAvatarTexture.dispose();
                        // The texture is nulled after disposal so a later removal does not dispose
                        // it again.
                        profile.profileAvatarTexture = null;
                    }
                }
            }
        }, false, 1.5f, 1);

        avatarDialog.AddButton(new String[]{"Поменять", "Поміняти", "Change"}[GetLang()], new ClickListener(){
            @Override public void clicked(InputEvent event, float x, float y)
            {
                try
                {
                    gdxGame.openGallery(new IActivityRequestHandler.ImagePickListener() {
                        @Override
                        public void SelectedImage(byte[] rawImage)
                        {
                            OnSelectAvatar(rawImage);

                        }
                    });
                }
                catch (Exception e)
                {
                    gdxGame.LogException(e);
                }
            }
        }, false, 1.5f, 1);

    }

    void OnSendMoney(boolean gold, int count, String name)
    {
        try
        {
            // A new group is built on every call. Only the close button removes it; the fade does
            // not.
            final Group presentInfo = new Group();

            Image image = CreateImage("universal/dialogFadeBack.png");
            image.setSize(GetScreenWidth(), GetScreenHeight());
            image.setColor(1, 1, 1, 0.6f);
            presentInfo.addActor(image);

            Image screenFade = CreateImage("universal/listSkrebka.png", 0, 0, 512, 311);
            screenFade.setSize(listSkrebkaSize.x, listSkrebkaSize.y);
            screenFade.setPosition(listSkrebkaPos.x, listSkrebkaPos.y - 100, Align.center);
            presentInfo.addActor(screenFade);

            Image close = CreateImage(closeButtonRegion);
            close.setSize(80, 80);
            // Places the close button near the plate's top-right corner, 80 in from the right
            // edge.
            close.setPosition(listSkrebkaPos.x + (listSkrebkaSize.x / 2) - 80, listSkrebkaPos.y + (listSkrebkaSize.y / 2) - 150, Align.center);
            close.addListener(new ClickListener()
            {
                @Override
                public void clicked(InputEvent event, float x, float y)
                {
                    super.clicked(event, x, y);
                    presentInfo.remove();
                }
            });
            presentInfo.addActor(close);

            presentInfo.addActor(CreateLabel(new String[]{"Отправлено", "Надіслано", "Sent"}[GetLang()], gdxGame.segoeFont, Color.BLACK, listSkrebkaPos.x, listSkrebkaPos.y + (listSkrebkaSize.y / 2) - 130, 0.8f, 0.8f, Align.center));

            presentInfo.addActor(CreateLabel(new String[]{"к ", "до ", "to "}[GetLang()] + name, gdxGame.segoeFont, textColor, listSkrebkaPos.x, listSkrebkaPos.y + (listSkrebkaSize.y / 2) - 200, 0.55f, 0.55f, Align.center));


            Image img = gold ? CreateImage(goldRegion) : CreateImage(diamondRegion);
            SetImageBounds(img, listSkrebkaPos.x, listSkrebkaPos.y + (listSkrebkaSize.y / 8.1f) - 100, 300, 200, Align.center);
            presentInfo.addActor(img);

            presentInfo.addActor(CreateLabel("x" + count, gdxGame.segoeFont, textColor, 110 + listSkrebkaPos.x, listSkrebkaPos.y + (listSkrebkaSize.y / 8.1f) - 160, 1.0f, 1.0f, Align.center));

            stage.addActor(presentInfo);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

}
