/*
 * Private chat history with one friend, kept as a list of cMessage entries and saved to a local
 * file named from the friend's and own IDs. The constructor reads the file in the current layout
 * with LoadNew. If that fails it tries the older layout with Load and, on success, rewrites the
 * file in the current one. Added text goes through AddStr and AddLine, which pull a link out of
 * plain text or url, profile or room markup, then split long text into pieces that fit a measured
 * font width. The status methods move messages from sent to received to read, and every status
 * change or added message saves the whole list again.
 */
package com.raldavik.mkenin.agf.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.raldavik.mkenin.agf.graph.TextActor;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

public class cInternetPrivateChat
{
    /**
     * One stored chat line. time 0 marks a non-final piece of a split message, and status starts
     * as sent.
     */
    static class cMessage
    {
        boolean self = false;
        long time;
        String str;
        String href;
        byte status = SEND_STATUS;
    }

    /**
     * The statuses are ordered, and the status methods treat a higher value as a later state.
     */
    static byte SEND_STATUS = 0;
    static byte RECEIVE_STATUS = 1;
    static byte READING_STATUS = 2;

    Vector<cMessage> lines = new Vector<cMessage>();
    BitmapFont font ;
    String friendName;
    int myID;
    int friendId = 0;

    cInternetPrivateChat(BitmapFont font, int friendId, String friendName, int myID)
    {
        this.font = font;
        this.friendName = friendName;
        this.myID = myID;
        // LoadNew and Load set friendId, which saveChat uses, so loading must run before any save.
        // A missing file counts as success for both, leaving the list empty.
        if(!LoadNew(friendId))
        {
            if(Load(friendId))
                saveChat();
        }
    }

    void ReceiveReading(long serverTime)
    {

        boolean setReading = false;
        for(cMessage line : lines)
        {
            // The +5 gives a small tolerance. With serverTime 1000, a message at 1004 gives 1 and
            // is handled, but one at 1006 gives -1 and ends the scan, leaving it and every later
            // message unchanged.
            long deltaTime = serverTime-line.time+5;

            if(deltaTime<0) break;
            // A message within 100 of serverTime, meaning a time above serverTime-95, moves one
            // step: sent becomes received, and anything already received becomes read and starts
            // the sweep below. Older messages, including time-0 pieces, only rise from sent to
            // received.
            if(deltaTime<100)
            {
                if(line.status<RECEIVE_STATUS)
                    line.status = RECEIVE_STATUS;
                else
                {
                    line.status = READING_STATUS;
                    setReading = true;
                }
            }
            else
            {
                if(line.status<RECEIVE_STATUS)
                    line.status = RECEIVE_STATUS;
            }


        }

        // Once any recent message counts as read, every message timed before serverTime is marked
        // read, split pieces with time 0 included.
        if(setReading)
        {
            for(cMessage line :lines)
            {
                if(line.time<serverTime) line.status = READING_STATUS;
            }
        }
        saveChat();
    }

    void SetAllReceive()
    {
        for(cMessage line :lines)
        {
            // Read messages stay read; all others become received.
            if(line.status<READING_STATUS) line.status = RECEIVE_STATUS;
        }
        saveChat();
    }

    void SetAllReading()
    {
        for(cMessage line :lines)
        {
            line.status = READING_STATUS;
        }
        saveChat();
    }

    boolean AddStr(String addStr, long time, boolean self)
    {
        // check for dublicate
        if(lines.size()>0 && lines.get(lines.size()-1).time == time )
        {
            return false;
        }


        cMessage line = new cMessage();
        line.self = self;
        line.time = time;

        line.str = addStr;

        {
            AddLine(line);
            saveChat();
        }

        return true;
    }

    void FindHREF(cMessage line) {
        if (line.str.startsWith("http://") || line.str.startsWith("https://")) {
            // A bare link runs up to the first space, or takes the whole text when there is no
            // space.
            int pos = line.str.indexOf(" ");
            if (pos > 0)
                line.href = line.str.substring(0, pos);
            else
                line.href = line.str;
        } else if (line.str.startsWith("[url=\"") || line.str.startsWith("[URL=\"")) {
            // pos0 is the first quote, right after the tag name, and pos1 closes the attribute. If
            // any marker is missing, the line stays plain text with no href.
            int pos0 = line.str.indexOf("\"");
            int pos1 = line.str.indexOf("\"]");
            int pos2 = line.str.indexOf("[/url]");
            // The lowercase closing tag is tried first, then the uppercase one.
            if (pos2 < 0) pos2 = line.str.indexOf("[/URL]");
            if (pos0 >= 0 && pos1 >= 0 && pos2 >= 0) {
                line.href = line.str.substring(pos0 + 1, pos1);
                line.str = line.str.substring(pos1 + 2, pos2);

                if (!(line.href.startsWith("http://") || line.href.startsWith("https://"))) {
                    line.href = "http://" + line.href;
                }
            }
        } else if (line.str.startsWith("[profile=\"")) {
            int pos0 = line.str.indexOf("\"");
            int pos1 = line.str.indexOf("\"]");
            int pos2 = line.str.indexOf("[/profile]");
            if (pos0 >= 0 && pos1 >= 0 && pos2 >= 0) {
                line.href = line.str.substring(pos0 + 1, pos1);
                line.str = line.str.substring(pos1 + 2, pos2);

                if (!line.href.startsWith("profile://")) {
                    line.href = "profile://"+line.href;
                }
            }
        } else if (line.str.startsWith("[room=\"")) {
            int pos0 = line.str.indexOf("\"");
            int pos1 = line.str.indexOf("\"]");
            int pos2 = line.str.indexOf("[/room]");
            if (pos0 >= 0 && pos1 >= 0 && pos2 >= 0) {
                line.href = line.str.substring(pos0 + 1, pos1);
                line.str = line.str.substring(pos1 + 2, pos2);

                if (!(line.href.startsWith("room://"))) {
                    line.href = "room://" + line.href;
                }
            }
        }
    }
    void AddLine(cMessage line)
    {
        FindHREF(line);
        // Only text longer than 45 and at most 1000 characters is split; anything else is stored
        // as one line. All pieces share self and href. Only the last piece keeps the real time, so
        // the duplicate check in AddStr still finds it on the newest stored line.
        if(line.str.length()>45 && line.str.length()<=1000)
        {
            String addStr = line.str;
            long addTime = line.time;
            // Room for one piece per character.
            String[] outStrings = new String[addStr.length()];
            int numStrings = DivideString(addStr, outStrings,0);
            for(int i=0; i<numStrings; ++i)
            {
                cMessage newLine = new cMessage();
                newLine.self = line.self;
                newLine.str = outStrings[i];
                newLine.href = line.href;

                if(i==numStrings-1)
                    newLine.time = addTime;
                else
                    newLine.time = 0;
                lines.add(newLine);
            }

        }
        else
        {
            lines.add(line);
        }
    }

    /**
     * Cuts a piece from the front with GetSubstring while the remainder is wider than 650, then
     * stores the remainder as the final piece. Returns the index just past the last piece written.
     * An empty result from GetSubstring means it already stored the whole remainder, so the loop
     * returns without storing it twice.
     */
    int DivideString(String addStr, String[] outStrings, int offset)
    {
        float maxLen = 650;
        float len = GetTextLength(addStr);
        int newOffset = offset;
        while (len>maxLen)
        {
            String newStr =  GetSubstring(addStr, maxLen, outStrings, newOffset);
            newOffset++;
            if(newStr.length()==0)
                return newOffset;
            addStr = newStr;
            len = GetTextLength(addStr);
        }

        outStrings[newOffset++] = addStr;
        return newOffset;

    }
    String GetSubstring(String origStringTemp, float maxLen, String[] outStrings, int outOffset)
    {
        String lineStr = null;
        int firstLetter = 0;
        int lastLetter = Math.min(30, origStringTemp.length());

        // Starts from the first 30 characters, or fewer for short text. It then appends one
        // character at a time while the width stays within maxLen, so the candidate ends one
        // character over the limit or as the whole string.
        lineStr = origStringTemp.substring(0, firstLetter+lastLetter);
        firstLetter = lastLetter;

        // find word
        while (firstLetter<origStringTemp.length())
        {
            float len = GetTextLength(lineStr);
            if(len > maxLen)
                break;
            lineStr+=origStringTemp.charAt(lastLetter);
            lastLetter++;
            firstLetter++;
        }
        // set string

        if(lineStr.length()==origStringTemp.length())
        {
            outStrings[outOffset] = origStringTemp;
            return "";
        }
        // find space
        firstLetter = lineStr.length()-1;
        lastLetter = firstLetter;
        boolean isSpace = false;

        int i =0;
        for(i = 0; i<10; ++i)
        {
            if(firstLetter<0) break;
            char ch = lineStr.charAt(firstLetter);
            if(ch==' ' || ch=='.' || ch==',' || ch=='-' || ch==';' ||
                    ch== ':' || ch=='?' || ch=='!')
            {
                lastLetter = firstLetter;
                isSpace = true;
                break;
            }
            firstLetter--;
        }
        if(!isSpace)
        {
            outStrings[outOffset] = origStringTemp.substring(0, lastLetter);
            return origStringTemp.substring(lastLetter);
        }
        outStrings[outOffset] = origStringTemp.substring(0, lastLetter);
        return origStringTemp.substring(lastLetter);
    }

    /**
     * An alternative splitter that grows the candidate while its width stays within maxLen minus
     * the starting length, and looks back up to 15 characters for a break.
     */
    String GetSubstringOld(String origStringTemp, int maxLen, String[] outStrings, int outOffset)
    {
        int startLen = Math.min(30, origStringTemp.length());
        String lineStr = origStringTemp.substring(0, startLen);
        int lastLetter = startLen;

        // find word
        while (lastLetter<origStringTemp.length())
        {
            lineStr+=origStringTemp.charAt(lastLetter);
            if(GetTextLength(lineStr) > maxLen-startLen)
                break;
            lastLetter++;
        }

        // find space
        int pos = Math.min(lastLetter, lineStr.length()-1);
        // min(15, pos) > 14 holds only when pos is at least 15, so the 15-step backward scan
        // cannot pass index 0.
        if(Math.min(15, pos) > 14)
        {
            for(int i=0; i<15; ++i)
            {
                char ch = lineStr.charAt(pos);
                if(ch==' ' || ch=='.' || ch==',' || ch=='-' || ch==';' ||
                        ch== ':' || ch=='?' || ch=='!')
                {
                    lastLetter = pos;
                    break;
                }
                pos--;
            }
        }

        String retStr;
        if(lastLetter<origStringTemp.length())
        {
            outStrings[outOffset] = origStringTemp.substring(0, lastLetter);
            retStr = origStringTemp.substring(lastLetter);
        }
        else
        {
            outStrings[outOffset] = origStringTemp;
            retStr = "";
        }
        return retStr;
    }

    /**
     * self false marks the friend's messages and true, in AddToStr, marks one's own. Neither
     * passes on AddStr's duplicate result.
     */
    void AddFromStr(String addStr, long time)
    {
        AddStr(addStr, time, false);
    }

    void AddToStr(String addStr, long time)
    {
        AddStr(addStr, time, true);
    }

    /**
     * Current layout: a count, then for each message self, time, text, a flag for an optional
     * href, and a status byte. On any read error it clears lines and returns false.
     */
    boolean LoadNew(int fId)
    {
        friendId = fId;
        String fileName = "chatprv" + fId + "_" + myID + ".srv";

        DataInputStream is = null;
        try
        {
            FileHandle fileHandle = Gdx.files.local(fileName);
            if(fileHandle.exists())
                is = new DataInputStream(fileHandle.read());
            else
                return true;
            int len = is.readInt();
            lines.clear();
            for (int i = 0; i < len; i++)
            {
                final cMessage newLine = new cMessage();

                newLine.self = is.readBoolean();

                newLine.time = is.readLong();
                newLine.str = is.readUTF();
                if (is.readBoolean())
                {
                    newLine.href = is.readUTF();
                }
                newLine.status = is.readByte();
                // add line
                lines.add(newLine);
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
            lines.clear();
            return false;
        }
        finally
        {
            if (is != null)
            {
                try
                {
                    is.close();
                }
                catch (IOException ignored)
                {
                }
            }
        }
        return true;
    }
    /**
     * Older layout: an extra boolean after self and no status byte, so loaded messages keep the
     * default sent status.
     */
    boolean Load(int fId)
    {
        friendId = fId;
        String fileName = "chatprv"+fId+"_"+myID+".srv";

        DataInputStream is = null;
        try
        {
            FileHandle fileHandle = Gdx.files.local(fileName);
            if(fileHandle.exists())
                is =  new DataInputStream(fileHandle.read());
            else
                return true;
            int len = is.readInt();
            lines.clear();
            for(int i=0;i<len; i++)
            {
                final cMessage newLine = new cMessage();

                newLine.self = is.readBoolean();
                is.readBoolean(); // skip unused flag
                newLine.time = is.readLong();
                newLine.str = is.readUTF();
                if(is.readBoolean())
                {
                    newLine.href = is.readUTF();
                }
                // add line
                lines.add(newLine);
            }

        }
        catch (IOException e)
        {
            e.printStackTrace();
            lines.clear();
            return false;
        }
        finally
        {
            if(is!=null)
            {
                try
                {
                    is.close();
                }
                catch (IOException ignored){}
            }
        }
        return true;
    }

    /**
     * Overwrites the file, since write(false) does not append, using the same layout LoadNew
     * reads. Errors are only printed, and lines in memory stay as they were.
     */
    public void saveChat()
    {
        String fileName = "chatprv" + friendId + "_" + myID + ".srv";

        DataOutputStream os = null;
        try
        {

            FileHandle fileHandle = Gdx.files.local(fileName);
            os = new DataOutputStream(fileHandle.write(false));
            os.writeInt(this.lines.size());
            for(int i=0; i<this.lines.size(); ++i)
            {
                cMessage line = this.lines.get(i);
                os.writeBoolean(line.self);
                os.writeLong(line.time);
                os.writeUTF(line.str);
                if(line.href!=null)
                {
                    os.writeBoolean(true);
                    os.writeUTF(line.href);
                } else
                    os.writeBoolean(false);

                os.writeByte(line.status);
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        finally {
            if(os!=null)
            {
                try
                {
                    os.close();
                }
                catch (IOException ignored){}
            }
        }
    }


    /**
     * Measures the rendered width with the chat font through a new TextActor. The splitting code
     * calls this once per appended character.
     */
    float GetTextLength(String str)
    {
        TextActor textActor = new TextActor(font, str);
        return textActor.calcLength();
    }
}
