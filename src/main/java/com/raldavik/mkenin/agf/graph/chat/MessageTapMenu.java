/*
 * Builds a tap menu for one chat message: a faint backdrop, a panel of ten reaction smiles and, if
 * addContextMenu is called, a remove button below it. The constructor works out the panel size and
 * position from the screen centre, then adds the backdrop before the panel, so the panel and
 * smiles draw and take taps above it. Each click path (backdrop, smile or remove button) calls
 * remove() and then the onClose hook. Reactions and removals go out as text commands through
 * netClient, but only when a client exists.
 */
package com.raldavik.mkenin.agf.graph.chat;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.agf.GdxGame;
import com.raldavik.mkenin.agf.games.Vector2;
import com.raldavik.mkenin.agf.graph.TextActor;
import com.raldavik.mkenin.netmsg.cSocketMessage;

public class MessageTapMenu extends Group
{
    /**
     * An image that keeps a reaction id and whether the player has already given that reaction.
     */
    static public class SmileReaction extends com.badlogic.gdx.scenes.scene2d.ui.Image
    {
        private boolean _active=false;
        private int _id;
        public SmileReaction(TextureRegion region, int id,boolean isActive)
        {
            super(region);
            _id=id;
            setActive(isActive);
        }

        public boolean isActive()
        {
            return _active;
        }

        public void setActive(boolean active)
        {
            _active=active;
            // Active smiles get a faint cyan tint (red lowered to 0.8), and inactive ones return
            // to plain white.
            if(_active)setColor(0.8f,1.0f,1.0f,1.0f);
            else setColor(Color.WHITE);
        }
        public int getId()
        {
            return _id;
        }
    }

    private final GdxGame _gdxGame;
    private   TextureRegion[] _oneSmileRegions;

    private BaseChatMessage _activeMessage;

    private Vector2 _smilePanelSize;
    private Vector2 _smilePanelPos;
    private float smileSize;
    /**
     * Indices into the smile region array, in screen order: AddSmiles starts the second row after
     * the fifth entry.
     */
    private int[] smilesCode={12,13,
            7, 26,28,
            67,
            74, 95,
            80, 17};
    /**
     * Empty hook that every close path calls after remove(); override it to react when the menu
     * closes.
     */
    public void onClose(){}
                             public MessageTapMenu(GdxGame gdxGame,BaseChatMessage message,TextureRegion[] oneSmileRegions)
    {
        _gdxGame=gdxGame;
        _activeMessage=message;
        _oneSmileRegions=oneSmileRegions;
        _smilePanelSize=new Vector2(540,260);
        // The panel centre sits half a panel height above screen centre (half height + 130), so
        // the panel's bottom edge lies on the screen's centre line.
        _smilePanelPos=new Vector2(GdxGame.SCREEN_HALF_WIDTH,GdxGame.SCREEN_HALF_HEIGHT+_smilePanelSize.y*0.5f);
        // 260 * 0.4 gives 104 per smile, so two rows use 208 of the 260 panel height.
        smileSize=_smilePanelSize.y*0.4f;
        Create();
    }

    private void Create()
    {
        CreateFadeBack();
        CreateReactionPanel();
    }

    private void CreateFadeBack()
    {
        com.badlogic.gdx.scenes.scene2d.ui.Image fadeBack;
        fadeBack=_gdxGame.CreateImage("universal/dialogFadeBack.png");
        fadeBack.setSize(GdxGame.SCREEN_WIDTH,853);
        fadeBack.addListener(new ClickListener()
        {
            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                remove();
                onClose();
            }
        });
        // Alpha 0.1 keeps the backdrop almost invisible, but it still catches taps outside the
        // panel and closes the menu.
        fadeBack.setColor(1,1,1,0.1f);
        addActor(fadeBack);
    }

    private void CreateReactionPanel()
    {
        OnScreenPanel reactPanel=new OnScreenPanel(_gdxGame,_gdxGame.assets.ninePatchChatRound);
        reactPanel.setSize(_smilePanelSize.x,_smilePanelSize.y);
        reactPanel.setPosition(_smilePanelPos.x,_smilePanelPos.y,Align.center);
        addActor(reactPanel);

        AddSmiles();


    }
    // Lays the smiles out in two rows of five
    private void AddSmiles()
    {
        // The first centre is 0.6 of a smile in from the panel's left edge (left + 62.4), and each
        // step adds 104, so the fifth centre is at left + 478.4, inside the 540 width.
        float xx=_smilePanelPos.x-_smilePanelSize.x*0.5f+smileSize*0.6f;
        // The first row's centres are 52 above the panel centre; after the fifth smile they drop
        // by 104, to 52 below.
        float yy=_smilePanelPos.y+smileSize*0.5f;
        int i;
        int k=0;

        for(i=0;i<smilesCode.length;i++)
        {
            AddSmile(smilesCode[i],xx+smileSize*k,yy);
            k++;
            if(i==4)
             {
                 k=0;
                 yy-=smileSize;
             }

        }


    }
    private void AddSmile(final int code, float x, float y)
    {
        // The code serves both as the index into _oneSmileRegions and as the reaction id, so that
        // array must be longer than the largest code. The starting state comes from the message.
        final SmileReaction smile=new SmileReaction(_oneSmileRegions[code],code,_activeMessage.isActiveReaction(code));
        smile.setSize(smileSize,smileSize);
        smile.setPosition(x,y,Align.center);
        smile.addListener(new ClickListener()
        {
            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                // The reaction is sent before the menu detaches, so the smile's state is still
                // read as it was when tapped.
                onClickReaction(smile);
                remove();
                onClose();
            }
        });
        addActor(smile);
    }

    public void onClickReaction(SmileReaction reaction)
    {
        cSocketMessage.PlayerSendStrMessageNew message;
        message=new cSocketMessage.PlayerSendStrMessageNew();
        message.time=0;
        message.name=_gdxGame.settings.internetServerName;
        message.playerID=_gdxGame.settings.internetServerID;
        // An active reaction is withdrawn, and an inactive one is added. Both commands take the
        // form "@cmd(authorID)reactionId,messageTime".
        if(reaction.isActive())
        {
            message.message="@remreact("+_activeMessage.getAutorID()+")"+ reaction.getId()+","+_activeMessage.getTime();
        }
        else
        {
            message.message="@addreact("+_activeMessage.getAutorID()+")"+ reaction.getId()+","+_activeMessage.getTime();
        }
        if (_gdxGame.netClient != null) _gdxGame.netClient.SendObject(message);
        // The local tint toggles even when netClient is null and nothing was sent.
        reaction.setActive(!reaction.isActive());
    }

    /**
     * Optional extra that callers add after construction: a 378x104 button whose top edge is 156
     * below the panel centre, which is 26 below the panel's bottom edge.
     */
    public void addContextMenu()
    {
        OnScreenPanel delPanel = new OnScreenPanel(_gdxGame,_gdxGame.assets.ninePatchChatRound);
        delPanel.setSize(_smilePanelSize.x*0.7f,_smilePanelSize.y*0.4f);
        delPanel.setPosition(_smilePanelPos.x,_smilePanelPos.y-smileSize*1.5f,Align.top);
        delPanel.addListener(new ClickListener()
        {
            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                cSocketMessage.PlayerSendStrMessageNew message;
                message=new cSocketMessage.PlayerSendStrMessageNew();
                message.time=0;
                message.name=_gdxGame.settings.internetServerName;
                message.playerID=_gdxGame.settings.internetServerID;
                // The remove command takes the form "@removemsg(authorID)messageTime", with no
                // reaction id.
                message.message="@removemsg("+_activeMessage.getAutorID()+")"+_activeMessage.getTime();
                if (_gdxGame.netClient != null) _gdxGame.netClient.SendObject(message);
                remove();
                onClose();

            }
        });

        addActor(delPanel);

        // GetLang must return 0, 1 or 2 to index the three label strings.
        TextActor label=new TextActor(_gdxGame.segoeFont,_removeStr[_gdxGame.GetLang()]);
        label.setScale(0.7f);
        label.setColor(Color.BLACK);
        label.setPosition(delPanel.getX(Align.center),delPanel.getY(Align.center),Align.center);
        // The label is added after delPanel, so it would take the hit first. Disabling touch lets
        // taps on the text reach the panel.
        label.setTouchable(Touchable.disabled);
        addActor(label);
    }
    private String[] _removeStr={"удалить","видалити","remove"};
}
