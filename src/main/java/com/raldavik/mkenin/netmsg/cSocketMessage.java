/*
 * Message types for the game's network protocol, declared as public static nested classes of one
 * holder class that has no members of its own. They are plain data carriers with public fields and
 * mostly implement java.io.Serializable. Many room and game messages extend cBaseMessage and so
 * carry its int id. Classes with a WebSockets suffix mostly subclass another message and only add
 * a no-argument constructor that passes zeros to the parent. Several messages grow through
 * inheritance chains, so an instance carries every field of its ancestors. Beyond field
 * assignment, the logic is limited to byte narrowing in a few constructors, clamping in cGameStat,
 * card copying in PlayerMoveMessage and DropCard1000Message, and the libGDX Json read/write pair
 * in GetChatHistoryWebSockets.
 */
package com.raldavik.mkenin.netmsg;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import com.raldavik.mkenin.agf.agreeds.BaseAgreed;
import com.raldavik.mkenin.agf.settings.cSettings;

import java.io.Serializable;
import java.util.List;

/**
 * Acts only as a namespace. Each nested class is static, so it is created without an enclosing
 * cSocketMessage instance and is referred to as cSocketMessage.Name. None of these classes
 * declares a serialVersionUID. Java serialization therefore derives one from each class's shape,
 * and adding, removing or renaming a field changes it, so both ends of a connection must use
 * matching class definitions.
 */
public class cSocketMessage {
    ///////////WebSockets

    public static class EnterToServerFacebookMessage implements Serializable {
        /**
         * Has no declared constructor, so the implicit no-argument one leaves all three strings
         * null until the sender assigns them.
         */
        public String userID;
        public String appID;
        public String token;
    }

    public static class cPurchaseYandexOK implements Serializable {
        /**
         * Same shape as cPurchaseOK plus a token string. The two are separate classes, so neither
         * is an instance of the other.
         */
        public String token;
        public String productId;
        public int newGold;
    }

    public static class YandexPurchase {
        public String signature;

        /**
         * Declaring any constructor removes Java's implicit default constructor. This explicit
         * empty one is what still allows no-argument creation, for example by a reflection-based
         * reader that fills signature afterwards.
         */
        public YandexPurchase() {

        }

        public YandexPurchase(String signature) {
            this.signature = signature;
        }
    }

    public static class SettingsBitMessageWebSockets extends SettingsBitMessage {
        /**
         * The parent declares only a constructor that takes the bits. Passing 0 here gives a
         * no-argument constructor whose instance starts with every bit clear.
         */
        public SettingsBitMessageWebSockets() {
            super(0);
        }

        public SettingsBitMessageWebSockets(long bits){
            super(bits);
        }
    }


    public static class cGetRoomInfoWherePlayerWebSockets extends cGetRoomInfoWherePlayer {
        /**
         * Both ints start at 0 and are meant to be overwritten once the fields are read in. A
         * receiver cannot tell a zero left by this constructor from a zero that was sent.
         */
        public cGetRoomInfoWherePlayerWebSockets() {
            super(0,0);
        }

        public cGetRoomInfoWherePlayerWebSockets(int gameCode, int playerID) {
            super(gameCode,playerID);
        }
    }


    public static class TakeTaskBonusMessageWebSockets extends TakeTaskBonusMessage{
        /**
         * The zeros fit in a byte, so the parent's narrowing casts leave them unchanged.
         */
        public TakeTaskBonusMessageWebSockets(){
            super(0,0);
        }
        public TakeTaskBonusMessageWebSockets(int type, int id){
            super(type,id);
        }
    }

    public static class TakeBonusMessageWebSockets extends  TakeBonusMessage{

        public TakeBonusMessageWebSockets() {
            // The parent stores num as a byte. 0 passes through unchanged, but larger values given
            // to the other constructor wrap as described at TakeBonusMessage.
            super(0);
        }

        public TakeBonusMessageWebSockets(int num) {
            super(num);
        }
    }


    /**
     * Mirrors cSeaBattleShips, but its array element type is cShipWebSockets, which has a
     * no-argument constructor that cShip lacks. The two classes are unrelated apart from
     * cBaseMessage, so an array of one cannot be assigned to the field of the other.
     */
    public static class cSeaBattleShipsWebSockets extends cBaseMessage {
        public cShipWebSockets[] ships;
    }

    public static class cShipWebSockets extends cShip {
        public cShipWebSockets() {
            // The zero coordinates, zero size and false orientation are placeholders until the
            // fields are filled.
            super(0, 0, 0, false);
        }

        public cShipWebSockets(int x, int y, int numQuad, boolean horisont) {
            super(x, y, numQuad, horisont);
        }
    }



    public static class ChangeDiamondMessageWebSockets extends ChangeDiamondMessage{
        public ChangeDiamondMessageWebSockets() {
            // Gives ChangeDiamondMessage a no-argument form; num is 0 until it is set.
            super(0);
        }

        public ChangeDiamondMessageWebSockets(int num) {
            super(num);
        }
    }





    /**
     * Extends cBaseMessage directly instead of cGetRoomInfo. An instanceof check for cGetRoomInfo
     * therefore does not match this class, and the two must be handled separately.
     */
    public static class cGetRoomInfoWebSockets extends cBaseMessage {
        public int roomID;
        public cGetRoomInfoWebSockets(){};
        public cGetRoomInfoWebSockets(int roomID) {
            this.roomID = roomID;
        }
    }

    public static class cHoldemRoundOverWebSockets extends cHoldemRoundOver{
        public cHoldemRoundOverWebSockets() {
            // code starts at 0 until the field is assigned.
            super(0);
        }

        public cHoldemRoundOverWebSockets(int code) {
            super(code);
        }

    }

    public static class cSpecialMessageWebSockets extends cSpecialMessage {
        public cSpecialMessageWebSockets() {
            // Only idMsg and code pass through the parent's constructor. code2, code3 and str keep
            // their Java defaults (0, 0 and null) whichever constructor is used.
            super(0, 0);
        }

        public cSpecialMessageWebSockets(int idMsg, int code) {
            super(idMsg, code);
        }
    }

    public static class cPlayerAFKClearWebSockets extends cPlayerAFKClear{
        public cPlayerAFKClearWebSockets() {
            // plID starts at 0 from this constructor. The same zero-argument pattern repeats for
            // cPlayerAFKWebSockets and cWinMoneyFromBankWebSockets below.
            super(0);
        }

        public cPlayerAFKClearWebSockets(int plID) {
            super(plID);
        }
    }

    public static class cPlayerAFKWebSockets extends cPlayerAFK{
        public cPlayerAFKWebSockets() {
            super(0);
        }

        public cPlayerAFKWebSockets(int plID) {
            super(plID);
        }
    }

    public static class cWinMoneyFromBankWebSockets extends cWinMoneyFromBank{
        public cWinMoneyFromBankWebSockets() {
            super(0);
        }

        public cWinMoneyFromBankWebSockets(int num) {
            super(num);
        }
    }






    /**
     * This class and the three list variants below it follow one pattern: a no-argument
     * constructor that passes id 0 and a one-argument constructor that forwards the id unchanged.
     */
    public static class cRemoveFromFriendListWebSockets extends  cRemoveFromFriendList{
        public cRemoveFromFriendListWebSockets() {
            super(0);
        }

        public cRemoveFromFriendListWebSockets(int id) {
            super(id);
        }
    }

    public static class cAddToFriendListWebSockets extends  cAddToFriendList{
        public cAddToFriendListWebSockets() {
            super(0);
        }

        public cAddToFriendListWebSockets(int id) {
            super(id);
        }
    }

    public static class cRemoveFromBlackListWebSockets extends  cRemoveFromBlackList{
        public cRemoveFromBlackListWebSockets() {
            super(0);
        }

        public cRemoveFromBlackListWebSockets(int id) {
            super(id);
        }
    }

    public static class cAddToBlackListWebSockets extends  cAddToBlackList{
        public cAddToBlackListWebSockets() {
            super(0);
        }

        public cAddToBlackListWebSockets(int id) {
            super(id);
        }
    }

    public static class cGetAvatarBigWebSocket extends cGetAvatarBig{
        public cGetAvatarBigWebSocket() {
            // id 0 is only a placeholder until the field is set.
            super(0);
        }

        public cGetAvatarBigWebSocket(int id) {
            super(id);
        }
    }

    /**
     * Unlike most WebSockets variants, this one does not extend cGetAccountData. It repeats the id
     * field and both constructors, so an instanceof check for cGetAccountData does not match it.
     */
    public static class cGetAccountDataWebSockets implements Serializable {
        public int id;
        public cGetAccountDataWebSockets() {}

        public cGetAccountDataWebSockets(int id) {
            this.id = id;
        }
    }


    public static class HoldemStartBetMessageWebSockets extends HoldemStartBetMessage{
        public HoldemStartBetMessageWebSockets() {
            // bet starts at 0. The parent extends cBaseMessage, so the inherited id is also 0.
            super(0);
        }

        public HoldemStartBetMessageWebSockets(int bet) {
            super(bet);
        }
    }




    public static class cHandWebSockets extends cHand {
        public cHandWebSockets() {
            // n starts at 0 until assigned.
            super(0);
        }

        public cHandWebSockets(int n) {
            super(n);
        }
    }


    public static class RunKlondikeMessageWebSockets extends RunKlondikeMessage{
        public RunKlondikeMessageWebSockets() {
            // gold and cards both start at 0; the other constructor forwards them to the parent in
            // the same order.
            super(0,0);
        }

        public RunKlondikeMessageWebSockets(int gold, int cards) {
            super(gold, cards);
        }
    }

    public static class RunBlackJackMessageWebSockets extends RunBlackJackMessage {
        public RunBlackJackMessageWebSockets() {
            // gold starts at 0 in this constructor and the one below for
            // RunRusPokerMessageWebSockets.
            super(0);
        }

        public RunBlackJackMessageWebSockets(int gold) {
            super(gold);
        }
    }

    public static class RunRusPokerMessageWebSockets extends RunRusPokerMessage{
        public RunRusPokerMessageWebSockets() {
            super(0);
        }

        public RunRusPokerMessageWebSockets(int gold) {
            super(gold);
        }
    }

    /**
     * Holds the image as a String, whereas cPlayerAvatar holds a byte array. The two types are
     * unrelated, so one cannot be read as the other.
     */
    public static class cPlayerAvatarWebSocket implements Serializable {
        public int id;
        public String bufStr;
    }

    public static class YoumoneyConfirmation implements Serializable{
        public String url;
        /**
         * Only a one-argument constructor is declared, so an instance always starts with the url
         * it was given.
         */
        public YoumoneyConfirmation(String url){
            this.url=url;
        }
    }

    public static class YoumoneyPurchase implements Serializable{
        public String SKU;
        public String price;
        public String token;
        /**
         * price is kept as a String here, while the diamond offer messages use int prices. The
         * arguments are stored in the order SKU, price, token.
         */
        public YoumoneyPurchase(String SKU, String price, String token){
            this.SKU=SKU;
            this.price=price;
            this.token=token;
        }
    }

    /**
     * Inherits every field of PlayerSendPrivateMessageNew and PlayerSendPrivateMessage and adds
     * another player's id and a timestamp. An instanceof test for either parent also matches this
     * class, so a dispatcher that branches on type must test this subclass first.
     */
    public static class PlayerAnswerToPrivateMessage extends PlayerSendPrivateMessageNew{
        public int originalPlayerID;
        public long originalTime;
    }

    /**
     * Carries name, message, time and playerID from PlayerSendStrMessageNew plus the added pair.
     * It is matched by instanceof PlayerSendStrMessageNew, so the ordering caution above applies
     * here as well.
     */
    public static class PlayerAnswerToMessage extends PlayerSendStrMessageNew{
        public int originalPlayerID;
        public long originalTime;
    }


    public static class SelfDiamondsOffers implements Serializable{
        /**
         * Null until assigned, because no constructor creates the list. With Java serialization
         * the List implementation placed here must itself be serializable; ArrayList is.
         */
        public List<SelfDiamondOffer> offers;
    }

    public static class SelfDiamondOffer implements Serializable{
        public int num;
        public int price;
        public long time;

        /**
         * Arguments are stored unchanged in the order num, price, time.
         */
        public SelfDiamondOffer(int num, int price, long time) {
            this.num = num;
            this.price = price;
            this.time = time;
        }
    }

    public static class DiamondsOffers implements Serializable{
        /**
         * Null until assigned, as in SelfDiamondsOffers.
         */
        public List<DiamondOffer> offers;
    }



    public static class DiamondOffer implements Serializable{
        public int num;
        public int price;
        public int plId;
        /**
         * The parameter order is plId, num, price, which differs from the order the fields are
         * declared in. Because all three are ints, a swapped call still compiles.
         */
        public DiamondOffer(int plId, int num, int price){
            this.plId=plId;
            this.num=num;
            this.price=price;
        }
    }

    public static class BuyDiamondsFromPriceWebSockets extends BuyDiamondsFromPrice{
        public BuyDiamondsFromPriceWebSockets() {
            // price and num both start at 0.
            super(0,0);
        }

        public BuyDiamondsFromPriceWebSockets(int price, int num) {
            super(price, num);
        }
    }
    public static class BuyDiamondsFromPrice implements Serializable{
        public int price;
        public int num;
        /**
         * Takes price first and num second, the reverse of CreateDiamondsOffer(num, price). For
         * example, new BuyDiamondsFromPrice(5, 100) stores price 5 and num 100. Swapping the
         * arguments compiles silently, since both are ints.
         */
        public BuyDiamondsFromPrice(int price, int num){
            this.price=price;
            this.num=num;
        }
    }

    public static class BuyDiamondsFromOffer implements Serializable{
        public int offerPlId;
        public int num;
        /**
         * The offer is identified by an owner id, offerPlId, not by a price or time as in
         * RemoveDiamondsOffer.
         */
        public BuyDiamondsFromOffer(int offerPlId, int num){
            this.offerPlId=offerPlId;
            this.num=num;
        }
    }


    public static class AddDiamondsToOffer implements Serializable{
        public int num;
        /**
         * Only num is carried; the message names no offer or price.
         */
        public AddDiamondsToOffer(int num){
            this.num=num;
        }
    }

    public static class CreateDiamondsOfferWebSockets extends CreateDiamondsOffer{
        public CreateDiamondsOfferWebSockets() {
            // num and price both start at 0.
            super(0,0);
        }

        public CreateDiamondsOfferWebSockets(int num, int price) {
            super(num, price);
        }
    }

    public static class CreateDiamondsOffer implements Serializable{
        public int num;
        public int price;
        /**
         * Takes num first and price second, the opposite order to BuyDiamondsFromPrice.
         */
        public CreateDiamondsOffer(int num, int price){
            this.num=num;
            this.price=price;
        }
    }




    public static class RemoveDiamondsOfferWebSockets extends RemoveDiamondsOffer{
        public RemoveDiamondsOfferWebSockets(){
            super(0,0);
        }
        /**
         * time is a long. Passing an int widens without a cast.
         */
        public RemoveDiamondsOfferWebSockets(int price, long time) {
            super(price, time);
        }
    }

    /**
     * Holds an int price and a long time, the same types as those fields in SelfDiamondOffer, but
     * no count.
     */
    public static class RemoveDiamondsOffer implements Serializable{
        public int price;
        public long time;
        public RemoveDiamondsOffer(int price, long time){
            this.price = price;
            this.time = time;
        }
    }

    /**
     * Has no fields, so its runtime type alone is the whole content. The same holds for every
     * empty class in this file.
     */
    public static class CancelDiamondsOffer implements Serializable{
    }


    public static class CurrentRoomPlayersIDs implements Serializable{
        /**
         * Null until assigned.
         */
        public  int ids[];
    }

    public static class GetRoomPlayersIDs implements Serializable{
    }


    public static class SendedMoneyMsg implements Serializable {
        public int num;
        public String name;
        public boolean gold;
        /**
         * The constructor order is num, gold, name, while the fields are declared as num, name,
         * gold. A String and a boolean cannot be swapped by mistake, since that would not compile.
         */
        public SendedMoneyMsg(int num, boolean gold, String name) {
            this.num=num;
            this.name=name;
            this.gold=gold;
        }

    }

    public static class SetNumGameViewers implements Serializable {
        public int numViewers;
        /**
         * Stores the count as given; a negative value is not rejected.
         */
        public SetNumGameViewers(int numViewers) {
            this.numViewers=numViewers;
        }

    }

    public static class GetRoomsArrayMessage implements Serializable{
        /**
         * A fresh instance carries running false and gameCode -1 until the sender changes them.
         * The two room-array replies below declare the same pair of fields with the same defaults.
         */
        public boolean running = false;
        public int gameCode=-1;
    }



    /**
     * Its rooms array has element type AddServerRoomMessageAddition. Java arrays are covariant, so
     * this array can be assigned where AddServerRoomMessageNew[] is expected. Storing a plain
     * AddServerRoomMessageNew into it through that wider reference throws ArrayStoreException.
     */
    public static class ServerGameRoomsArrayMessageAddition implements Serializable{
        public boolean running = false;
        public int gameCode=-1;
        public AddServerRoomMessageAddition[] rooms;
    }

    public static class ServerGameRoomsArrayMessage implements Serializable{
        public boolean running = false;
        public int gameCode=-1;
        /**
         * Declared with the base element type, so it may hold plain and Addition rooms mixed
         * together.
         */
        public AddServerRoomMessageNew[] rooms;
    }


    public static class StikerIconMessage implements Serializable{
        public String id;
        /**
         * Holds raw bytes under a String id. Nothing here checks the length or format.
         */
        public byte[] icon;
    }

    public static class LoadStikerIconMessage implements Serializable{
        public String idStr;
        public LoadStikerIconMessage(String idStr){
            this.idStr=idStr;
        }
    }


    public static class NewServerMessage implements Serializable{
    }


    /**
     * Only a three-argument constructor is declared, so no instance exists without name, nPlayer
     * and type. The inherited id stays 0 unless it is assigned.
     */
    public static class PlayerLeaveRoomMessage extends cBaseMessage {
        public String name;
        public int nPlayer;
        public int type;
        public PlayerLeaveRoomMessage(String name, int nPlayer, int type){
            this.name=name;
            this.nPlayer=nPlayer;
            this.type=type;
        }
    }



    public static class SendGoldToIDMessage implements Serializable{
        /**
         * A fresh instance carries id 1 and num 0; both must be set for any other target or
         * amount.
         */
        public int id=1;
        public int num=0;
    }

    /**
     * Has names and gold from cRoomInfo and id from cBaseMessage, plus its own ids array and
     * specialBits. The ids array is separate from names, and nothing here ties their lengths
     * together.
     */
    public static class cRoomInfoAddition extends cRoomInfo {
        public int ids[];
        public long specialBits;
    }

    /**
     * The deepest of three levels: premiumTime comes on top of the friend and game counters in
     * cPlayerAccountDataAddition and the base profile in cPlayerAccountDataNew.
     */
    public static class cPlayerAccountDataAdditionNew extends cPlayerAccountDataAddition {
        public long premiumTime;
    }

    public static class cPlayerAccountDataAddition extends cPlayerAccountDataNew{
        /**
         * friends and enemies are plain Strings here. cAccountData has fields with the same names,
         * and the two copies are independent.
         */
        public String friends;
        public String enemies;
        public int startGames;
        public int finishGames;
        public int trustRate;
    }


    public static class cPlayerAccountDataNew implements Serializable{
        /**
         * Only canEdit has an explicit default (false). The object fields accountData, stats and
         * places are null until set, and the ints start at 0.
         */
        public boolean canEdit = false;
        public int id;
        public int gold;
        public int diamond;
        public String name;
        public cAccountData accountData;
        public cGameStat[] stats;
        public int[] places;
    }


    public static class AddServerRoomMessageAddition extends AddServerRoomMessageNew{
        /**
         * Starts at 0, so a sender that never sets it sends no bits set.
         */
        public long specialBits = 0;
    }


    public static class AddServerRoomMessageNew implements Serializable{
        /**
         * All flags start false and specialCode starts 0. A room built by the no-argument
         * constructor is therefore public and unrestricted unless the sender sets them.
         */
        public boolean prvt = false; //Private
        public boolean regOnly = false;
        public boolean random = false;
        public int specialCode = 0;
        public boolean warning = false;
        public boolean variant1 = false;
        public boolean variant2 = false;


        public int id;
        /**
         * numPlayers, maxPlayers and gameCode are bytes. Assigning from an int needs a cast, and
         * values above 127 wrap: (byte) 200 becomes -56.
         */
        public byte numPlayers;
        public byte maxPlayers;
        public String autor;
        public int gold;
        public byte gameCode;
    }

    public static class SettingsBitMessage implements Serializable{
        /**
         * A 64-bit set of flags. Tests need a long mask: (bits & (1L << 40)) != 0. With an int 1,
         * the shift distance is taken modulo 32, so 1 << 40 is 256, which tests bit 8 instead.
         */
        public long bits;
        public SettingsBitMessage(long bits){
            this.bits=bits;
        }
    }


    public static class GetPlayerLastGameInfoMessage implements Serializable{
        /**
         * -1 is the default carried when no player id is set.
         */
        public int plID=-1;
    }


    public static class GetLastGameInfoMessage implements Serializable{
    }

    /**
     * playersID, playersRatings and playersName are three independent arrays. Nothing here
     * enforces equal lengths, so code reading them side by side has to check each length itself.
     */
    public static class cLastGameInfoAddition extends cLastGameInfo {
        public int ratingAdd = 0;
        public int[] playersID;
        public int[] playersRatings;
        public String[] playersName;
        public boolean cup = false;
        public boolean g2x2 = false;
        public boolean money = false;
        public boolean minimum2 = false;
    }


    public static class cLastGameInfo implements Serializable{
        public int id=0;
        public int gameCode;
        /**
         * Only diamond and id have explicit defaults; results is null until set.
         */
        public boolean diamond = false;
        public cGameResult[] results;
        public int betMoney;
        public int winMoney;
    }

    public static class cGameResult implements Serializable{
        public int code;
        public int money;
        /**
         * Takes money before code, the reverse of the order the fields are declared in. Both are
         * ints, so swapped arguments compile.
         */
        public cGameResult(int money, int code){
            this.code=code;
            this.money=money;
        }
    }

    public static class cGetRoomInfoWherePlayer extends cBaseMessage {
        public int gameCode;
        public int playerID;
        /**
         * Both values are stored unchanged. The WebSockets subclass above supplies the no-argument
         * form.
         */
        public cGetRoomInfoWherePlayer(int gameCode, int playerID) {
            this.gameCode = gameCode;
            this.playerID = playerID;
        }
    }



    public static class LoginWithTokenMessage implements Serializable {
        /**
         * The token is an int defaulting to 0, and mail is null until set.
         */
        public int token=0;
        public String mail;
    }

    /**
     * Fields initialised with arrays (playerQuit, playerAFK, names, cards) are non-null on a fresh
     * instance. points, prevPoints, roundTorg and playersCards stay null until assigned, so
     * readers must tell the two groups apart.
     */
    public static class JoinTo21Message extends cBaseMessage {
        public int playerDeal = 0;

        public int [] points;
        public int [] prevPoints;
        public int [] roundTorg;
        public int numPlayersInRound = 0;
        public int bank;
        public boolean hiddenRound = false;
        public int numRounds = 0;
        /**
         * playerQuit and playerAFK have 5 slots while names has 6. Loops over these fields must
         * use each array's own length.
         */
        public boolean [] playerQuit = new boolean[5];
        public boolean [] playerAFK = new boolean[5];
        public boolean roundOver;
        public String [] names = new String[6];
        public int playerDealCards;

        public byte [] cards = new byte[52];
        public int mainPackNumCards;
        public boolean startGameRound = false;
        public int myID;
        public boolean gameStarted = true;
        public boolean gameRoundStarted = false;
        public int playerHand = 0;

        public int tryWinPlayer = -1;

        /**
         * A jagged two-level array. Each inner array is allocated separately and may differ in
         * length.
         */
        public byte [][] playersCards;

        public boolean finishRound = false;
        public int startBet = 0;
        public int numTurns = 0;
        public int numFreeRounds = 0;
        public boolean lastRound = false;
        public boolean firstBetRound;
        public int minBet = 0;
        public int maxBet = 0;
        public int curBet = 0;

    }



    /**
     * Extends RatingMessage, so its ten-slot arrays come along. It adds two three-slot int arrays
     * and two names.
     */
    public static class RatingMessageNew extends RatingMessage {
        public String nextName;
        public String prevName;
        public int prevPlayer[] = new int[3];
        public int nextPlayer[] = new int[3];
    }

    public static class TasksInfoMessage implements Serializable{
        public boolean canTakeBonus = false;
    }

    public static class GetTasksMessage implements Serializable{

    }


    public static class TakeTaskBonusMessage implements Serializable{
        public byte type;
        public byte id;

        /**
         * Each int is narrowed to a byte, keeping only its low 8 bits. type 300 is stored as 44
         * (300 - 256), and id 130 as -126.
         */
        public TakeTaskBonusMessage(int type, int id){
            this.id =(byte) id;
            this.type=(byte) type;
        }
    }

    public static class TasksMessage implements Serializable{
        /**
         * Null until assigned.
         */
        public TaskElement [] task;
    }

    public static class TaskElement implements Serializable{
        public byte type;
        public byte id;
        public int num;
        public int have;
        public String[] name;
        public BonusElement bonus;
        /**
         * Takes bytes directly, so callers narrow beforehand. The name array is stored by
         * reference, not copied.
         */
        public TaskElement(byte type, byte id, String [] name, int num, int have, BonusElement bonus)
        {
            this.id = id;
            this.type = type;
            this.num = num;
            this.have = have;
            this.name = name;
            this.bonus = bonus;
        }
    }

    public static class cGameSnapshot implements Serializable{
        public int plID;
        /**
         * Declared as Object, so any value fits. With Java serialization the referenced object
         * must itself be serializable, or writing fails with NotSerializableException.
         */
        public Object snapshot;
        public int gameCode;
        public String [] names;
    }

    public static class cProfileInfo implements Serializable{
        public String add2;
        public cProfileInfo(String add2){
            this.add2=add2;
        }
    }


    public static class cProfileActive implements Serializable{
        public byte code;
        public long activate;
        /**
         * code is a byte and activate a long. Both are stored without checks.
         */
        public cProfileActive(byte code, long activate){
            this.code=code;
            this.activate=activate;
        }
    }


    public static class cProfileElementPriceMessage implements Serializable{
        public int price;
    }



    public static class cBuyProfileElement implements Serializable{
        public byte code;
        public byte nElem;
        /**
         * Both parameters are already bytes, so an int argument needs an explicit cast at the call
         * site.
         */
        public cBuyProfileElement(byte code, byte nElem){
            this.code=code;
            this.nElem=nElem;
        }
    }


    public static class TakeBonusMessage implements Serializable{
        public byte num;
        /**
         * Narrows num to a byte, so 256 is stored as 0 and 255 as -1.
         */
        public TakeBonusMessage(int num){
            this.num=(byte) num;
        }
    }

    public static class TimeBonusMessage implements Serializable{
        public BonusElement [] bonus;
        public long bonusActivate;
        /**
         * playTime starts at 0, bonusActivate at 0 and bonus at null.
         */
        public long playTime = 0;
    }

    public static class BonusElement implements Serializable{
        public byte type;
        public int num;

        /**
         * Stores the pair unchanged; type is already a byte.
         */
        public BonusElement(byte type, int num)
        {
            this.type = type;
            this.num = num;
        }
    }

    public static class GetTimeBonusMessage implements Serializable{

    }

    /**
     * Many of its fields are preset, including defaults of 4, 2 and 3 for baseBet, playerNeedTake
     * and maxChangeTrump. Array fields without an initialiser, such as points, needTakes,
     * tableCards and toBankStr, are null on a fresh instance.
     */
    public static class JoinToHrapMessage extends cBaseMessage {
        public int playerDeal = 0;

        public int [] points;
        public int [] prevPoints;
        public int [] roundTorg;
        public int [] needTakes;
        public int [] numTakes;
        public int numDropTableCards = 0;
        public int numPlayersInRound = 0;
        public int bank;
        public int numPass = 0;
        public int numChangeTrump = 0;
        public int lastChangeTrump = 0;
        public boolean hiddenRound = false;
        public int numRounds = 0;
        public boolean [] playerQuit = new boolean[5];
        public boolean [] playerAFK = new boolean[5];
        public boolean roundOver;
        public String [] names = new String[6];
        public int playerDealCards;
        public boolean lastRoundDontFindPlayer = false;
        public int firstMovePlayer = -1;
        public byte [] cards = new byte[52];
        public byte [] tableCards;
        public byte [] tableCardsPlayers;
        public int mainPackNumCards;
        public boolean waitDropCards = false;
        public boolean waitDropSecondRound = false;
        public boolean waitTypeOfGame = false;
        public boolean startGameRound = false;
        public int myID;
        public boolean gameStarted = true;
        public boolean gameRoundStarted = false;
        public int playerHand = 0;
        public int trumpSuit;
        public boolean secondPass = false;
        public boolean needChangeTrump = false;
        public boolean firstFive = true;
        public int numHelp = 0;
        public int lastHrapPlayer = -1;
        public int lastOneTakeNum = 0;
        public boolean dontStartMove = true;
        public int numFives = 0;


        /**
         * Has 4 slots, while playerQuit, playerAFK and playerNeedConnetBet have 5 and names has 6.
         * Each array needs its own bounds check.
         */
        public boolean [] dealTrump = new boolean[4];
        public byte [][] playersCards;

        public int baseBet = 4;
        public int playerNeedTake = 2; //количество взяток которое нужно игроку для цели I и cJack21
        public int maxChangeTrump = 3; //Максимальное количество перезакладов
        public boolean firstBetRound;
        public boolean secondBetRound;
        public boolean newGameResetPoints = true;



        public int typePlayerGame = -1;
        public boolean waitDropShootOne = false;
        public boolean fullWin = false;

        public int hrap5TakePoints=0;
        public int bankBonus = 0;
        public int bonusPlayer = -1;
        public int helperWinRound = -1;

        public boolean [] playerNeedConnetBet = new boolean[5];
        public int roundFinishBank = 0;
        public int needToBankForReturn = 0;
        public int numPlayersHaveCards = 0;//количество игроков на руках которого остались карты,
        // кто победит того и ход
        public String toBankStr[];
    }





    public static class MoveCheckersMessageParchis extends cBaseMessage{
        /**
         * chID, wayPlace and goBurChID default to -1, and kostNum to 0. The three booleans start
         * false.
         */
        public int chID = -1;
        public int wayPlace = -1;
        public boolean personalBur; //Запись что ходит в бур своего цвета
        public boolean homePlace; //При переходе в набор
        public int goBurChID = -1;
        public int kostNum = 0;
        public boolean safeArea; //флаг пребывания на безопасной территории
    }



    public static class StartPartyParchisMessage extends cBaseMessage{
        /**
         * Only a time field on top of the inherited id.
         */
        public long time = 0;
    }

    public static class StartPartyParchisMessageInternet extends cBaseMessage{
        /**
         * ID in capitals is a separate field from the id inherited from cBaseMessage; Java field
         * names are case-sensitive.
         */
        public int ID = 0;
        public byte color = 0;
        public long time = 0;
        public String [] names = new String[6];
    }



    public static class cSeaBattleShips extends cBaseMessage {
        /**
         * Element type cShip has no no-argument constructor, unlike cShipWebSockets.
         */
        public cShip[] ships;
    }






    public static class cShip implements Serializable {
        public int x;
        public int y;
        public int numQuad;
        public boolean horisont;

        /**
         * The only constructor takes all four values, so a cShip cannot be created without
         * coordinates.
         */
        public cShip(int x, int y, int numQuad, boolean horisont) {
            this.x = x;
            this.y = y;
            this.numQuad = numQuad;
            this.horisont = horisont;
        }
    }






    public static class cShowStiker extends cBaseMessage {
        public byte pack;
        public byte stiker;
        public byte[] buf;
        /**
         * Defaults to -1; pack and stiker start at 0 and buf at null.
         */
        public int nPlayer = -1;
    }



    public static class SetStikerPacksMessage implements Serializable {
        public int numStikerPacks;
        public int[] stikersPriceDiamonds;
        /**
         * The price array is stored by reference, so later changes made by the caller show through
         * the message.
         */
        public SetStikerPacksMessage(int numStikerPacks, int[] stikersPriceDiamonds) {
            this.numStikerPacks = numStikerPacks;
            this.stikersPriceDiamonds = stikersPriceDiamonds;
        }
    }

    public static class StikerBuyFinishMessage implements Serializable {

    }

    public static class BuyStikerMessage implements Serializable {
        public int id;
        public BuyStikerMessage(int id) {
            this.id = id;
        }
    }

    public static class StikerShopMessage implements Serializable {
        public int numPacks;
        public int[] price;
        /**
         * Same shape as SetStikerPacksMessage, with the array likewise stored by reference.
         */
        public StikerShopMessage(int numPacks, int[] price) {
            this.numPacks = numPacks;
            this.price = price;
        }
    }

    public static class GetShopMessage implements Serializable {
    }

    public static class StikerMessage implements Serializable {
        /**
         * Holds two byte arrays and a String id; num starts at 0.
         */
        public byte[] icon;
        public byte[] present;
        public String id;
        public int num;
    }

    public static class LoadStikerMessage implements Serializable {
        public String idStr;
        public LoadStikerMessage(String idStr) {
            this.idStr = idStr;
        }
    }


    public static class PlayerSendPrivateMessageNew extends PlayerSendPrivateMessage{
        public int id;
        public int num;
        /**
         * type starts at 0. id and num here add to the header fields of PlayerSendPrivateMessage.
         */
        public int type = 0;
    }

    public static class SendStikerMessageNew implements Serializable {
        public int plID;
        public int packID;
        public int nSticker;
        public boolean needSelf = true;
        /**
         * Leaves needSelf at its default of true. The four-argument constructor below repeats the
         * assignments instead of delegating, so a new field must be set in both constructors.
         */
        public SendStikerMessageNew(int plID, int packID, int nSticker) {
            this.plID = plID;
            this.packID = packID;
            this.nSticker = nSticker;
        }

        public SendStikerMessageNew(int plID, int packID, int nSticker, boolean needSelf) {
            this.plID = plID;
            this.packID = packID;
            this.nSticker = nSticker;
            this.needSelf = needSelf;
        }
    }

    public static class ChangeDiamondMessage implements Serializable {
        public int num;
        /**
         * Stores num as given; negative values are allowed.
         */
        public ChangeDiamondMessage(int num){
            this.num=num;
        }
    }




    /**
     * Six Strings, all null until assigned.
     */
    public static class CheckPurchaseIOS implements Serializable{
        public String token;
        public String productId;
        public String packageName;
        public String plName;
        public String json;
        public String add;
    }


    public static class cCanPurchase implements Serializable{

    }

    public static class cConnectionLocalFail implements Serializable{

        public int version;
        /**
         * Carries only a version number.
         */
        public cConnectionLocalFail(int version){
            this.version=version;
        }
    }

    public static class cConnectionLocalOK implements Serializable{

        public String[] name;
        /**
         * game is typed with cSettings.GAME_TYPE, so this message depends on that settings class
         * for its definition.
         */
        public cSettings.GAME_TYPE game;
    }

    public static class cCheckConnectionLocalGame implements Serializable{

        public String name;
        public int version;
        /**
         * Takes version before name.
         */
        public cCheckConnectionLocalGame(int version, String name){
            this.version=version;
            this.name=name;
        }
    }





    public static class agreedMessageNew extends cBaseMessage {
        public int roomID = -1;  //-1 if not room, Else roomID
        public BaseAgreed agreed;

    }


    /**
     * Top of a four-level chain: StartNewGameMessage → CreateNewGameMessage →
     * CreateNewGameMessageHint → CreateNewGameMessageHintDiamond → this class. An instance carries
     * agreed, gold, unregisterConnect, randomPlaces, privateGame, pass, hint, diamond, money and
     * the three specParams.
     */
    public static class CreateNewGameMessageAddition extends CreateNewGameMessageHintDiamond{
        public boolean money = false;
        public int specParam1 = 0;
        public int specParam2 = 0;
        public int specParam3 = 0;
    }

    public static class CreateNewGameMessageHintDiamond extends CreateNewGameMessageHint{
        /**
         * This diamond field is separate from the one in CreateNewGameMessageDiamond. That class
         * sits on another branch, so an instanceof check for it does not match HintDiamond or
         * Addition.
         */
        public int diamond = 0;

    }


    public static class CreateNewGameMessageHint extends CreateNewGameMessage{
        /**
         * Defaults to true, unlike most flags in this file.
         */
        public boolean hint = true;
    }


    public static class CreateNewGameMessageDiamond extends CreateNewGameMessage{
        /**
         * A sibling of CreateNewGameMessageHint, not part of the Hint chain.
         */
        public int diamond = 0;
    }


    public static class CreateNewGameMessage extends StartNewGameMessage{
        /**
         * gold starts 0, unregisterConnect true, randomPlaces and privateGame false, and pass
         * null.
         */
        public int gold = 0;
        public boolean unregisterConnect = true;
        public boolean randomPlaces = false;
        public boolean privateGame = false;
        public String pass;
    }



    public static class StartNewGameMessage implements Serializable{
        /**
         * The root of the create-game chain, so every CreateNewGame variant carries agreed.
         */
        public BaseAgreed agreed;
    }



    public static class EnterToServerGoogleMessage implements Serializable{
        /**
         * Same three Strings as the other sign-in message near the top of the file, declared in
         * another order. Field order makes no difference to name-based serializers.
         */
        public String userID;
        public String token;
        public String appID;
    }




    /**
     * Server notices that the lobby (cBaseInternetScreen.CheckAnoverEmptyMessages) only answers
     * with a ping; the client reads none of their contents.
     */
    public static class cAddOnlinePlayersMessage implements Serializable {
    }

    public static class cRemovePlayersMessage implements Serializable {
    }

    public static class cPlayersStatusMessage implements Serializable {
    }

    public static class BaseGamesPriceMessage implements Serializable {
    }

    /**
     * This and the following StartGame*, AgreedMessage and NumOnlineMessage classes declare no
     * fields. With serializers that record the class name, such as Java serialization, renaming or
     * moving one changes how it is identified.
     */
    public static class StartGameMessage implements Serializable {
    }

    public static class StartGame1000Message implements Serializable {
    }

    public static class StartGameDebercMessage implements Serializable {
    }

    public static class StartGameKlondikeMessage implements Serializable {
    }

    public static class StartGameNineMessage implements Serializable {
    }

    public static class StartGameTercMessage implements Serializable {
    }

    public static class StartGameKozelMessage implements Serializable {
    }

    public static class StartGameHeartsMessage implements Serializable {
    }

    public static class StartGameKingMessage implements Serializable {
    }

    public static class StartGameDominoMessage implements Serializable {
    }

    public static class StartGameOdessaMessage implements Serializable {
    }

    public static class StartGameCheckersMessage implements Serializable {
    }

    public static class StartGameChessMessage implements Serializable {
    }

    public static class StartGameDotsMessage implements Serializable {
    }

    public static class StartGameTalvotixMessage implements Serializable {
    }

    public static class StartGame101Message implements Serializable {
    }

    public static class StartGameOmahaMessageInternet implements Serializable {
    }

    public static class StartGameHoldemMessageInternet implements Serializable {
    }

    public static class StartGameMinelorMessage implements Serializable {
    }

    public static class NumOnlineMessage implements Serializable {
    }

    public static class g1000AgreedMessage implements Serializable {
    }

    public static class FoolAgreedMessage implements Serializable {
    }

    public static class debercAgreedMessage implements Serializable {
    }

    public static class MinelorAgreedMessage implements Serializable {
    }

    public static class g101AgreedMessage implements Serializable {
    }

    public static class odessaAgreedMessage implements Serializable {
    }

    public static class holdemAgreedMessage implements Serializable {
    }

    public static class talvotixAgreedMessage implements Serializable {
    }

    public static class dominoAgreedMessage implements Serializable {
    }

    public static class kingAgreedMessage implements Serializable {
    }

    public static class heartsAgreedMessage implements Serializable {
    }

    public static class kozelAgreedMessage implements Serializable {
    }

    public static class tercAgreedMessage implements Serializable {
    }

    public static class DotsAgreedMessage implements Serializable {
    }

    /**
     * Server totals shown by cBaseInternetScreen.InitStatList: all time and today.
     */
    public static class ServerStatisticMessage implements Serializable {
        /**
         * Six independent counters; nothing here relates the today values to the all-time ones.
         */
        public int numAllConnects;
        public int numCreateRooms;
        public int maxClients;
        public int numConnectsToday;
        public int numCreateRoomsToday;
        public int maxClientsToday;
    }

    /**
     * A bonus the server granted, shown by cBaseInternetScreen.ShowBonusInfo. text and text2 hold
     * one line per language (text2 may be null); num is counted in diamonds when diamonds is
     * true, in gold otherwise.
     */
    public static class cLastBonusInfoNew implements Serializable {
        public String[] text;
        public String[] text2;
        public boolean diamonds;
        public int num;
    }

    /**
     * Snapshot of a Deberc round for a player who reconnects (cDebercScreen.ReconnectProcess).
     * Per-seat arrays are indexed by server seat; id is the receiver's seat. cards holds the 32
     * cards of the deal as suit * NUM_CARD + power.
     */
    public static class cReconnectDebercMessage extends cBaseMessage {
        public int[] cards;
        public String[] names;
        public int[] numBites;
        public int currentBite;
        public int[] playersWaitBitePts;
        public int playerDeal;
        public int playerHand;
        public int lastPlayerHand;
        public int playerWinRound;
        public int playerWinTorg;
        public int changeSevenPlayer;
        public int waitScoreBella;
        public int numDropTableCards;
        public int[] points;
        public int[] roundPoints;
        public int[] prevPoints;
        public int roundFirstMove;
        public boolean lastRedeal;
        public boolean waitPlayerRedeal;
        public boolean firstBetRound;
        public boolean secondBetRound;
        public boolean waitChangeSeven;
        public boolean waitSayCombinations;
        public boolean obyazGame;
        public boolean waitSayAllCombinations;
        public boolean needStartGameRound;
        public boolean waitPosled;
        public boolean startMariage;
        public int numPass;
        public int checkedSuit;
        public int trumpSuit;
        public int lastCombPlayer;
        public int lastCombKikerPower;
        public int lastCombKikerSuit;
        public int lastSayComb;
        public int[] numPlayersWinPacks;
        public cCard[] tablePack;
        public cDebercHand[] handCards;
        public int numCardsDeal;
        public cDebercAllCombinations[] combinations;
    }

    /**
     * One seat's hand in cReconnectDebercMessage.
     */
    public static class cDebercHand implements Serializable {
        public cCard[] cards;
    }

    /**
     * num starts 0, bestComb -1 and nLastCard 0; comb is null until set.
     */
    public static class cDebercAllCombinations implements Serializable {
        public int num = 0;
        public int bestComb = -1;
        public int nLastCard = 0;
        public cDebercComb[] comb;
    }

    public static class cDebercComb implements Serializable {
        /**
         * bestCard is a cCard, so it also carries an inherited id besides suit, power and pos.
         */
        public byte type;
        public cCard bestCard;

    }


    public static class cRoomInfo extends cBaseMessage {
        /**
         * names is null until set; gold starts 0.
         */
        public String[] names;
        public int gold;
    }



    public static class cGetRoomInfo extends cBaseMessage {
        public int roomID;
        /**
         * Only a one-argument constructor exists. cGetRoomInfoWebSockets is a separate class, not
         * a subclass.
         */
        public cGetRoomInfo(int roomID) {
            this.roomID=roomID;
        }
    }


    public static class cLastGameDeltaInfo extends cBaseMessage {
        public int game;
        public int gold;
        public int rate;
        /**
         * Stores game, gold and rate in the order they are given.
         */
        public cLastGameDeltaInfo(int game, int gold, int rate) {
            this.game=game;
            this.gold=gold;
            this.rate=rate;
        }
    }




    public static class PlayerJoinToGameMessage extends cBaseMessage{
        /**
         * place, gold and name add to the inherited id.
         */
        public int place;
        public int gold;
        public String name;
    }



    public static class cBlackList extends cBaseMessage {
        /**
         * names and id are separate arrays, and nothing here enforces equal lengths. cFriendList
         * below has the same shape.
         */
        public String[] names;
        public int[] id;
    }


    public static class cFriendList extends cBaseMessage {
        public String[] names;
        public int[] id;
    }

    public static class cGetFriendList extends cBaseMessage {
    }

    public static class cGetBlackList extends cBaseMessage {
    }




    /**
     * The draw messages here have no fields beyond the inherited id; their type alone is the
     * content.
     */
    public static class cSendDrawNO extends cBaseMessage {
    }

    public static class cSendDrawOK extends cBaseMessage {
    }



    public static class cSendDraw extends cBaseMessage {
    }



    public static class cHoldemRoundOver extends cBaseMessage {
        public int code;
        public cHoldemRoundOver(int code) {
            this.code = code;
        }
    }


    public static class cMessageProcessOK extends cBaseMessage {
        /**
         * msgID is separate from the id inherited from cBaseMessage. Both ints travel, and only
         * msgID is set by the constructor.
         */
        public int msgID;
        public cMessageProcessOK(int msgID) {
            this.msgID=msgID;
        }
    }



    public static class cMessageReceiveOK extends cBaseMessage {
        /**
         * Same structure as cMessageProcessOK: msgID is distinct from the inherited id.
         */
        public int msgID;
        public cMessageReceiveOK(int msgID) {
            this.msgID=msgID;
        }
    }





    public static class cFullReconnectMessageComplite extends cBaseMessage {
    }









    public static class cFullReconnectMessage extends cBaseMessage {
    }



    public static class ReceivePrivateMessage implements Serializable{
        /**
         * Only an author id and a time.
         */
        public int autorID;
        public long time;
    }


    /**
     * Shares the header fields of PlayerSendPrivateMessage but carries a byte buffer instead of
     * text. It is not a subclass, so handlers of one do not match the other.
     */
    public static class PlayerSendPrivatePhotoMessage implements Serializable{
        public int receiveID;
        public int autorID;
        public String autorName;
        public long time;
        public long timeToSendCheck;
        public byte [] buffer;
    }


    public static class PlayerSendPrivateMessage implements Serializable{
        public int receiveID;
        public int autorID;
        public String autorName;
        public String message;
        public long time;
        public long timeToSendCheck;
    }


    public static class cSpecialMessage extends cBaseMessage {
        /**
         * idMsg and code are set by the constructor; code2, code3 and str must be assigned
         * afterwards if used.
         */
        public int idMsg;
        public int code;
        public int code2;
        public int code3;
        public String str;
        public cSpecialMessage(int idMsg, int code) {
            this.idMsg = idMsg;
            this.code = code;
        }
    }




    public static class cPlayerExit extends cBaseMessage {
        public int plID;
        public cPlayerExit(int plID) {
            // The same single-field pattern repeats in cPlayerAFKClear, cPlayerAFK and
            // cWinMoneyFromBank below.
            this.plID = plID;
        }
    }



    public static class cPlayerAFKClear extends cBaseMessage {
        public int plID;
        public cPlayerAFKClear(int plID) {
            this.plID = plID;
        }
    }




    public static class cPlayerAFK extends cBaseMessage {
        public int plID;
        public cPlayerAFK(int plID) {
            this.plID = plID;
        }
    }


    public static class cWinMoneyFromBank extends cBaseMessage {
        public int num;
        public cWinMoneyFromBank(int num) {
            this.num = num;
        }
    }




    public static class cGamesInTest implements Serializable {
        /**
         * Null until assigned; the array's indexing is not defined in this class.
         */
        public boolean[] games;
    }




    public static class cAddLostsToGame implements Serializable {

        public int game;
        public int n;
        public int id;
        /**
         * The constructor order is id, game, n, while the fields are declared as game, n, id. All
         * three are ints, so swapped arguments compile; cAddWinsToGame has the same order.
         */
        public cAddLostsToGame(int id, int game, int n) {
            this.id = id;
            this.game = game;
            this.n = n;
        }
    }



    public static class cAddWinsToGame implements Serializable {

        public int game;
        public int n;
        public int id;
        public cAddWinsToGame(int id, int game, int n) {
            this.id = id;
            this.game = game;
            this.n = n;
        }
    }






    public static class cRemoveFromFriendList implements Serializable {
        public int id;
        /**
         * Stores id unchanged. The three list messages below follow the same pattern.
         */
        public cRemoveFromFriendList(int id){
            this.id = id;
        }
    }



    public static class cAddToFriendList implements Serializable {
        public int id;
        public cAddToFriendList(int id){
            this.id = id;
        }
    }





    public static class cRemoveFromBlackList implements Serializable {
        public int id;
        public cRemoveFromBlackList(int id){
            this.id = id;
        }
    }



    public static class cAddToBlackList implements Serializable {
        public int id;
        public cAddToBlackList(int id){
            this.id = id;
        }
    }




    public static class cRemoveAvatar implements Serializable {
    }



    /**
     * The same fields as cPlayerAvatar, but a distinct class, so the two are told apart only by
     * type.
     */
    public static class cPlayerAvatarBig implements Serializable {
        public int id;
        public byte[] buf;
    }


    public static class cPlayerAvatar implements Serializable {
        public int id;
        public byte[] buf;
    }





    public static class cGetAvatarBig implements Serializable {
        public int id;
        /**
         * The WebSockets subclass above adds the no-argument form.
         */
        public cGetAvatarBig(int id){
            this.id = id;
        }
    }


    public static class cGetAvatarWebSocket extends cGetAvatar{
        public cGetAvatarWebSocket() {
            super(0);
        }

        public cGetAvatarWebSocket(int id) {
            super(id);
        }
    }


    public static class cGetAvatar implements Serializable {
        public int id;
        /**
         * Parent of cGetAvatarWebSocket, which passes id 0 from its no-argument constructor.
         */
        public cGetAvatar(int id){
            this.id = id;
        }
    }



    public static class cSetAccountDataNew implements Serializable {
        /**
         * Wraps a whole cAccountData; null until set.
         */
        public cAccountData accountData;
    }


    public static class cAccountData implements Serializable {
        public String name;
        /**
         * reputation and age start at 0; every String is null until assigned.
         */
        public int reputation = 0;
        public int age = 0;
        public String country;
        public String town;
        public String about;
        public String items;
        public String presents;
        public String friends;
        public String enemies;
        public String addition1;
        public String addition2;
    }


    public static class cGameStat implements Serializable {
        public int win = 0;
        public int lost = 0;
        public int rating = 0;
        /**
         * Negative arguments are clamped to 0, so new cGameStat(12, -1, -40) holds win 12, lost 0
         * and rating 0. Deserializers that write fields directly, as Java serialization does, do
         * not run this constructor, so the clamp does not apply to their values.
         */
        public cGameStat(int win, int lost, int rating) {
            this.win = Math.max(0, win);
            this.lost = Math.max(0, lost);
            this.rating = Math.max(0, rating);
        }
    }



    public static class cGetSelfAccountData implements Serializable {
    }

    public static class cGetAccountData implements Serializable {
        public int id;
        /**
         * Single-int request; the WebSockets counterpart near the top of the file is a separate
         * class.
         */
        public cGetAccountData(int id) {
            this.id = id;
        }
    }





    public static class cAccountsList extends cBaseMessage {
        public String[] list;
    }



    public static class cLastMessagesReceiveID extends cBaseMessage {

        /**
         * Declaring id here hides the id inherited from cBaseMessage, so the object holds two
         * separate ints. Code that reads the message through a cBaseMessage reference sees the
         * parent's copy, not this one.
         */
        public int id;
    }



    public static class cShowSmile extends cBaseMessage {
        public byte pack;
        public byte smile;
        /**
         * -1 is the default; pack and smile start at 0.
         */
        public int nPlayer = -1;
    }




    public static class cInternetLag extends cBaseMessage {
        /**
         * A byte, so player ids above 127 cannot be stored without wrapping.
         */
        public byte playerID;
    }




    public static class cBuySmile implements Serializable {
        public byte nSmile;
    }




    public static class cSmileActive implements Serializable {
        /**
         * A single long; the buy messages nearby carry one byte index each.
         */
        public long smiles;
    }





    public static class cPackActive implements Serializable {
        public long packs;
    }



    public static class cBackActive implements Serializable {
        public long backs;
    }




    public static class cBuyPack implements Serializable {
        public byte nPack;
    }



    public static class cBuyBack implements Serializable {
        public byte nBack;
    }




    public static class cPremiumOKMessage implements Serializable {
    }




    public static class cBuyPremiumMessage implements Serializable {
    }



    public static class cChangeNameErrorMessage implements Serializable {
    }


    public static class cPremiumPriceMessage implements Serializable {
        public int price;
    }



    public static class cChangeNamePriceMessage implements Serializable {
        public int price;
    }




    public static class cChangeNameMessage implements Serializable {
        public String name;
    }




    /**
     * Lacks the token field that the other purchase-confirmation message has.
     */
    public static class cPurchaseOK implements Serializable {

        public String productId;
        public int newGold;
    }




    public static class cCheckPurchase implements Serializable {

        /**
         * The token field is named tokenId here but token in CheckPurchaseIOS, so code moving data
         * between them must map the names.
         */
        public String tokenId;
        public String productId;
        public String packageName;
    }





    public static class OnlinePlayersListMessageElite implements Serializable {
        public PlayerOnlineStatusElite[] players;
    }


    public static class PlayerOnlineStatusElite implements Serializable {
        /**
         * status is a long here, while cPlayerOnlineStatusNew2 uses a byte status and a field
         * named game instead of gameType.
         */
        public long status;
        public String name;
        public int databaseID;
        public byte gameType;
    }






    public static class PlayerMoveMessage extends cBaseMessage {
        public byte typeMove = -1;
        public byte numCards = 0;
        /**
         * A fixed array of 5 slots, with numCards counting how many leading slots are filled.
         */
        public cCard[] cards = new cCard[5];

        /**
         * Copies suit, power and pos into a new cCard, so later changes to the argument do not
         * affect the message; the card's inherited id is not copied and stays 0. At most five
         * cards fit: a sixth call indexes past the array and throws
         * ArrayIndexOutOfBoundsException.
         */
        public void AddCard(cCard card) {
            cards[numCards] = new cCard();
            cards[numCards].suit = card.suit;
            cards[numCards].power = card.power;
            cards[numCards].pos = card.pos;
            numCards++;

        }

        /**
         * Same as the other overload, but pos arrives as an int and is narrowed, so 300 becomes
         * 44.
         */
        public void AddCard(byte suit, byte power, int pos) {
            cards[numCards] = new cCard();
            cards[numCards].suit = suit;
            cards[numCards].power = power;
            cards[numCards].pos = (byte)pos;
            numCards++;

        }
    }







    public static class ServerMessage3Lang implements Serializable {
        /**
         * Same as ServerMessage except that str is an array. Both default quit to false.
         */
        public boolean quit = false;
        public String[] str;
    }



    public static class ServerMessage implements Serializable {
        public boolean quit = false;
        public String str;
    }




    public static class ConnectMessageLibgdx implements Serializable {
        /**
         * version 0 and ios false until set.
         */
        public int version = 0;
        public boolean ios = false;
    }





    public static class PlayersNameMessage extends cBaseMessage {
        /**
         * A fresh instance has 6 null slots.
         */
        public String[] names = new String[6];
    }




    public static class ClearBaseChatMessage implements Serializable {

    }




    public static class MoveCheckersMessageTalvotix extends cBaseMessage {
        /**
         * nFrom starts 0 and nTo 0.
         */
        public int nFrom = 0;
        public int nTo;
    }





    public static class MoveChessMessage extends cBaseMessage {
        public byte index;
        public byte source = 0;
        public byte dest = 0;
        /**
         * killID defaults to -1; index, source, dest, status and selfKillZone start at 0.
         */
        public byte killID = -1;
        public byte status = 0;
        public byte selfKillZone = 0;
    }



    public static class MoveCheckersMessageNew extends cBaseMessage {
        public byte index;
        public byte source = 0;
        public byte dest = 0;
        /**
         * stopPoints has 11 slots and killID has 12. Each is paired with its own count byte
         * (numStopPoints and numKillPos), and both counts start at 0.
         */
        public byte [] stopPoints = new byte[11];
        public byte numStopPoints = 0;
        public byte[] killID = new byte[12];
        public byte numKillPos = 0;
        public boolean stepByStep;
        public boolean upStatus = false;
    }




    public static class MoveUgolkiMessage extends cBaseMessage {
        public int source;
        public int dest;
        /**
         * Preallocated with 25 slots and an int count that starts at 0.
         */
        public byte [] stopPoints = new byte[25];
        public int numStopPoints = 0;
        public int index;
    }




    public static class MoveCheckersMessage extends cBaseMessage {
        public int nChecker=0;
        public int x;
        public int y;
    }

    public static class MinelorMoveMessage extends cBaseMessage {
        /**
         * suit and power are separate byte arrays, and nothing here ties their lengths together.
         */
        public byte [] suit;
        public byte [] power;
    }




    public static class Move1000Message extends cBaseMessage {
        /**
         * Preallocated, so card is never null on a fresh instance; startMariage defaults to false.
         */
        public cCard card = new cCard();
        public boolean startMariage = false;

    }




    public static class HoldemStartBetMessageBig extends cBaseMessage {
        /**
         * Same field as HoldemStartBetMessage but not related by inheritance, so handlers of one
         * do not match the other.
         */
        public int bet;
        public HoldemStartBetMessageBig(int bet){
            this.bet=bet;
        }

    }



    public static class HoldemCombMessage extends cBaseMessage {
        public int[] combCode;
    }



    public static class HoldemStartBetMessage extends cBaseMessage {
        public int bet;

        public HoldemStartBetMessage(int bet){
            this.bet=bet;
        }
    }



    public static class Bet1000Message extends cBaseMessage {
        public int bet;
    }




    public static class Game1000TakeAllMessage extends cBaseMessage {
    }








    public static class DropCard1000MessageNew extends DropCard1000Message{
        /**
         * Defaults to 1, which the parent does not have.
         */
        public byte code = 1;
    }



    public static class DropCard1000Message extends cBaseMessage {
        public cCard[] cards = new cCard[2];
        /**
         * Only index 0 or 1 fits, since the array has 2 slots. Each call makes a new card with pos
         * and the inherited id left at 0. A slot never set stays null.
         */
        public void SetCard(int index, byte suit, byte power) {
            cards[index] = new cCard();
            cards[index].suit = suit;
            cards[index].power = power;
        }
    }



    public static class StartRoundKlondikeMessageInternet extends cBaseMessage {
        /**
         * id starts 0 and names has 6 null slots.
         */
        public byte id = 0;
        public String [] names = new String[6];
    }




    public static class StartRoundKlondikeMessage extends cBaseMessage {
        public byte id = 0;
        /**
         * A byte array allocated with a fixed length and zero-filled.
         */
        public byte [] cards = new byte[52];
    }




    public static class StartRoundCheckersMessage extends cBaseMessage {
    }



    public static class cMiniGameVersion extends cBaseMessage {
        public int code;
        public int version;
        /**
         * Stores code then version.
         */
        public cMiniGameVersion(int code, int version){
            this.code=code;
            this.version=version;
        }
    }



    public static class cKlondikeVersion extends cBaseMessage {
        public int version;

        /**
         * A single-version message; cBlackJackVersion below has the same shape.
         */
        public cKlondikeVersion(int version){
            this.version=version;
        }
    }


    public static class cBlackJackVersion extends cBaseMessage {
        public int version;

        public cBlackJackVersion(int version){
            this.version=version;
        }
    }


    public static class RunRusPokerMessage extends cBaseMessage {
        public int gold;
        public RunRusPokerMessage(int gold){
            // gold is stored unchanged; the Run*Message classes that follow have the same shape.
            this.gold=gold;
        }
    }



    public static class RunKlondikeMessage extends cBaseMessage {
        public int gold;
        public int cards;

        /**
         * Takes gold before cards.
         */
        public RunKlondikeMessage(int gold, int cards){
            this.gold=gold;
            this.cards=cards;
        }
    }

    public static class RunBlackJackMessage extends cBaseMessage {
        public int gold;
        public RunBlackJackMessage(int gold){
            this.gold=gold;
        }
    }



    public static class StartRoundCheckersMessageInternet extends cBaseMessage {
        /**
         * color defaults to 1 and myID to 0; names has 3 slots, whereas the Talvotix variant below
         * has 2.
         */
        public byte color = 1;
        public byte myID = 0;
        public String [] names = new String[3];
    }

    public static class StartRoundTalvotixMessage extends cBaseMessage {
    }

    public static class StartRoundTalvotixMessageInternet extends cBaseMessage {
        public byte color = 1;
        public byte myID = 0;
        public String [] names = new String[2];
        /**
         * time starts at 0.
         */
        public long time;
    }



    public static class PlayerReadyMessage extends cBaseMessage {
    }




    public static class PlayerCloseRoomMessage extends cBaseMessage {
    }




    public static class DisableGameMessage implements Serializable {
        public byte code;
    }




    public static class PlayerDisconnectRunningRoomMessage extends cBaseMessage {
        public String name;
        /**
         * Only a name-taking constructor; PlayerExitRunningRoomMessage below is built the same
         * way.
         */
        public PlayerDisconnectRunningRoomMessage(String name){
            this.name=name;
        }
    }




    public static class PlayerExitRunningRoomMessage extends cBaseMessage {
        public String name;
        public PlayerExitRunningRoomMessage(String name){
            this.name=name;
        }
    }




    public static class PlayerExitRoomMessage extends cBaseMessage {
    }




    public static class ResetServerInfoMessage implements Serializable {
    }




    public static class NameNotFreeMessage implements Serializable {
    }



    public static class RegisterOKMessage implements Serializable {
    }



    public static class RegisterToServerMessage implements Serializable {
        public String name;
        public String email;
        /**
         * gold defaults to 20; name and email start null.
         */
        public int gold = 20;
    }

    public static class RegisterToServerFacebookMessage implements Serializable {
        /**
         * Adds name to the Facebook sign-in fields, as a separate class.
         */
        public String userID;
        public String appID;
        public String token;
        public String name;
    }




    public static class EnterToServerFailEmailMessage implements Serializable {
    }



    public static class EnterToServerOKMessage implements Serializable {
        /**
         * gold, diamond and name all start at default values.
         */
        public int gold;
        public int diamond;
        public String name;
    }


    public static class VideoPriceMessage implements Serializable {
        /**
         * goldPrice 20 and minGold 5 apply until they are overwritten.
         */
        public int goldPrice = 20;
        public int minGold = 5;
    }



    public static class NumGoldMessage implements Serializable {
        public int gold = 0;
    }

    public static class NumGoldMessageNew implements Serializable {
        /**
         * The NumGoldMessage fields plus a diamond count, in a separate class.
         */
        public int gold = 0;
        public int diamond = 0;
    }




    public static class LostMessage extends cBaseMessage {
        /**
         * rating 0 by default; WinMessage below has the same shape.
         */
        public int rating = 0;
    }




    public static class ResetWaitMoveMessage extends cBaseMessage {
    }




    public static class WinMessage extends cBaseMessage {
        public int rating = 0;
    }




    public static class ViewVideoReklamaMessage implements Serializable {
    }




    public static class PlayerRemoveWaitDisconnectMessage extends cBaseMessage {
    }




    public static class PlayerWaitDisconnectMessage extends cBaseMessage {
    }



    public static class ServerInfoMessage implements Serializable {
        /**
         * message and time are unset until assigned, and color is a byte.
         */
        public String message;
        public long time;
        public byte color;
    }

    /**
     * Implements libGDX Json.Serializable, so a Json instance calls this class's read and write
     * instead of its default field handling.
     */
    public static class GetChatHistoryWebSockets implements Json.Serializable{
        /**
         * transient makes libGDX Json's writeFields and readFields skip this field, so the two
         * methods below move it by hand.
         */
        public transient long lastTime;
        public GetChatHistoryWebSockets(){}
        public GetChatHistoryWebSockets(long lastTime){
            this.lastTime=lastTime;
        }

        /**
         * Saves the Json instance's ignore-unknown setting, turns it on for this call, and
         * restores it afterwards so other objects read with the same Json keep their setting.
         */
        @Override
        public void read (Json json, JsonValue jsonData) {
            boolean ign=json.getIgnoreUnknownFields();

            // The JSON holds a lastTime entry that readFields does not treat as a field, because
            // the field is transient. With unknown fields not ignored, readFields would throw a
            // SerializationException on it.
            json.setIgnoreUnknownFields(true);
            // Reads the non-transient fields; this class declares none, so in practice nothing is
            // set here.
            json.readFields(this, jsonData);
            // When the entry is absent, lastTime keeps its current value: 0 on an instance made by
            // the no-argument constructor.
            if(jsonData.has("lastTime")) {
                this.lastTime = jsonData.getLong("lastTime");
            }
            json.setIgnoreUnknownFields(ign);
        }

        @Override
        public void write (Json json) {
            // Writes no data fields here, because lastTime is transient and is the only declared
            // field.
            json.writeFields(this);
            // Adds lastTime under the key read() looks for, so the two stay symmetric. For
            // example, lastTime 1500 produces an entry "lastTime": 1500, which read() restores.
            json.writeValue("lastTime", this.lastTime);
        }
    }

    public static class GetChatHistory implements Serializable {
        /**
         * Unlike the WebSockets variant, this lastTime is not transient.
         */
        public long lastTime;

    }



    public static class ServerChatHistoryNew implements Serializable {
        /**
         * The element type PlayerSendStrMessageNew is the parent of PlayerAnswerToMessage, so this
         * array may also hold answer messages.
         */
        public PlayerSendStrMessageNew stings[];
    }



    public static class PlayerSendStrMessageNew implements Serializable {
        /**
         * Adds playerID to the three fields that PlayerSendStrMessage also has, but it is not a
         * subclass of it.
         */
        public String name;
        public String message;
        public long time;
        public int playerID;
    }





    public static class PlayerSendStrMessage implements Serializable {
        public String name;
        public String message;
        public long time;
    }




    public static class GameChatMessage extends cBaseMessage {
        /**
         * nPlayer and message add to the inherited id.
         */
        public int nPlayer;
        public String message;
    }




    public static class cPokerPlayerGold extends cBaseMessage {
        public int plID;
        public int gold;
        /**
         * Stores plID and gold unchanged.
         */
        public cPokerPlayerGold(int plID, int gold) {
            this.plID = plID;
            this.gold = gold;
        }
    }



    public static class cPokerExitTable extends cBaseMessage {
        public int plID;
        public cPokerExitTable(int plID) {
            this.plID = plID;
        }
    }



    public static class cPokerCardsOnHand extends cBaseMessage {
        /**
         * Null until assigned.
         */
        public cCard [] cards;
    }


    public static class cPokerCardsOnTable extends cBaseMessage {
        public byte num;
        /**
         * num is a byte, so an int literal argument needs a cast.
         */
        public cPokerCardsOnTable(byte num) {
            this.num = num;
        }
    }




    public static class JoinPartyMessageInternetNew extends cBaseMessage {
        /**
         * ID is separate from the inherited id. The six-slot arrays are preallocated, and
         * betCurOnRound and betMaxOnRound start with every slot at 0.
         */
        public int ID = 0;

        public byte [] cards = new byte[52];
        public String [] names = new String[6];
        public boolean [] afk = new boolean[6];
        public boolean [] fold = new boolean[6];
        public boolean [] endMove = new boolean[6];
        public int [] betCurOnRound = new int[6];
        public int [] betMaxOnRound = new int[6];

        public byte playerDeal = 0;
        public int playerHand = 0;
        public int nBetRound = 0;
        public int numPlayersInGame;
        public int numPlayersCanBet;
        public int curBet = 0;
        /**
         * The array exists, but its 6 elements are null until each cPokerCardsOnHand is created.
         */
        public cPokerCardsOnHand []handCards = new cPokerCardsOnHand[6];
        public int round = 0;
        public int addBlinds = 0;
        public int numAllRounds = 0;
        public int bigBlind = 0;
        public int bank = 0;
        public byte cardsOnHands = 0;
        public byte cardsOnTable = 0;
        public boolean roundOver = false;

    }


    public static class StartPartyMessageInternet extends cBaseMessage {
        public int ID = 0;
        public byte deal = 0;
        public byte [] cards = new byte[52];
        public String [] names = new String[6];
    }





    public static class StartHoldemPartyMessage extends cBaseMessage {
        /**
         * Preallocated six-slot arrays hold golds, afk flags and names; roundBlind defaults to 2
         * and nRound to 0.
         */
        public int ID = 0;
        public byte deal = 0;
        public byte [] cards = new byte[52];
        public int[] golds=new int[6];
        public boolean[] afk=new boolean[6];
        public String [] names = new String[6];
        public int nRound = 0;
        public int roundBlind = 2;
    }




    public static class StartPartyMessage extends cBaseMessage {
        /**
         * ID and deal start at 0 and cards is zero-filled.
         */
        public int ID = 0;
        public byte deal = 0;
        public byte [] cards = new byte[52];
    }




    public static class CanWriteToChatMessage implements Serializable {
    }




    public static class BuyReklamaMessage implements Serializable {
    }





    public static class DisconnectReklamaMessage implements Serializable {
        /**
         * endTime is unset until assigned.
         */
        public long endTime;
    }


    public static class ReklamaPriceMessage implements Serializable {
        public int price;
    }




    public static class CanBuyReklamaMessage implements Serializable {
    }



    public static class RatingMessage implements Serializable {
        /**
         * Five arrays of 10 slots each are preallocated; names starts with 10 nulls and the int
         * arrays with zeros.
         */
        public String[] names = new String[10];
        public int[] rating = new int[10];
        public int yourRating;
        public int yourWin;
        public int yourLost;
        public int yourReliability;
        public int yourPos;
        public int[] win = new int[10];
        public int[] lost = new int[10];
        public int[] reliability = new int[10];
        public int code = 0;
    }





    public static class ReputationRatingMessage implements Serializable {
        /**
         * Same shape as the diamond and gold rating messages below. The three are distinct
         * classes, so they are distinguished only by type.
         */
        public String[] names = new String[10];
        public int[] rating = new int[10];
        public int yourRating;
        public int yourPos;
        public long time = 0;

    }




    public static class DiamondRatingMessage implements Serializable {
        public String[] names = new String[10];
        public int[] rating = new int[10];
        public int yourRating;
        public int yourPos;
        public long time = 0;

    }





    public static class GoldRatingMessage implements Serializable {
        public String[] names = new String[10];
        public int[] rating = new int[10];
        public int yourRating;
        public int yourPos;
        public long time = 0;

    }




    public static class GetRatingMessage implements Serializable {
        /**
         * lastTime defaults to 0.
         */
        public long lastTime = 0;
    }




    public static class TurnCardsMessage extends cBaseMessage {
    }




    public static class SendDiamondMessage implements Serializable {
        /**
         * A fresh instance carries id 1 and num 0, the same defaults as SendGoldToIDMessage.
         */
        public int id = 1;
        public int num = 0;
    }




    public static class SurrenderMessage extends cBaseMessage {
        /**
         * lostID defaults to -1.
         */
        public int lostID = -1;
    }






    public static class UpdateRoomMessage implements Serializable{
        /**
         * numPlayers is a byte, matching AddServerRoomMessageNew.
         */
        public int roomID;
        public String autor;
        public byte numPlayers;
    }




    public static class RemoveRoomMessage implements Serializable{
        public int roomID;

    }

    public static class GetServerRoomsMessage implements Serializable{
        /**
         * gameCode is a byte here but an int in GetRoomsArrayMessage.
         */
        public byte gameCode;
    }



    public static class ServerRoomsArrayMessageNew implements Serializable{
        /**
         * Has no running or gameCode fields, unlike the other room-array replies.
         */
        public AddServerRoomMessageNew[] rooms;
    }



    public static class GetRoomAgreedMessage implements Serializable{
        public int id;
    }


    public static class ConnectToRoomOKMessage implements Serializable{
        public int id;
    }

    public static class ConnectToRoomErrorMessage implements Serializable{
        public int id;
    }

    public static class ConnectToPrivateRoomMessageMaxGold implements Serializable{
        /**
         * The same id and maxGold fields as ConnectToRoomMessageMaxGold plus a pass string,
         * declared as an unrelated class.
         */
        public int id;
        public int maxGold;
        public String pass;
    }

    public static class ConnectToRoomMessageMaxGold implements Serializable{
        public int id;
        public int maxGold;
    }



    public static class NewGameMessage implements Serializable{

    }


    public static class GameKlondikeUndoMessage extends cBaseMessage{
        /**
         * A byte, so only values from -128 to 127 fit; GameKlondikeHomeMessage below is the same.
         */
        public byte sec;
    }



    public static class GameKlondikeHomeMessage extends cBaseMessage{
        public byte sec;
    }


    public static class GameKlondikeWinMessage extends cBaseMessage{
        /**
         * A long time on top of the inherited id.
         */
        public long time;
    }

    public static class GameKlondikeLostMessage extends cBaseMessage{
    }


    public static class g2x2HumanVSbot implements Serializable{
    }








    public static class SendCombTercMessage extends cBaseMessage {
        /**
         * type, suit and power all default to 0.
         */
        public byte type = 0;
        public byte suit = 0;
        public byte power = 0;
    }


    public static class DominoMoveMessage extends cBaseMessage {
        /**
         * Three bytes: n1, n2 and side.
         */
        public byte n1;
        public byte n2;
        public byte side;
    }




    public static class StartPartyDominoMessage extends cBaseMessage {
    }




    public static class StartPartyDominoMessageLocal extends cBaseMessage {
        /**
         * ID and deal start at 0 and startTime at 0.
         */
        public int ID = 0;
        public byte deal = 0;
        public long startTime = 0;
    }



    public static class StartPartyDominoMessageInternet extends cBaseMessage {
        public int ID = 0;
        public byte deal = 0;
        public long startTime = 0;
        /**
         * names has 6 null slots; otherwise the same fields as the local variant.
         */
        public String [] names = new String[6];
    }






    public static class cOnlinePlayersListMessageNew2 implements Serializable {
        public cPlayerOnlineStatusNew2[] players;
    }





    public static class cPlayerOnlineStatusNew2 implements Serializable {
        /**
         * status and game are bytes, unlike the long status in PlayerOnlineStatusElite.
         */
        public byte status;
        public String name;
        public int databaseID;
        public byte game;
    }






    public static class WaitAllGameMessage implements Serializable{
        /**
         * A 20-slot boolean array, all false on a fresh instance.
         */
        public boolean[] waitGame = new boolean[20];
    }












    public static class cMessageOK extends cBaseMessage {
        /**
         * Like cLastMessagesReceiveID, this hides cBaseMessage.id with its own field. Reading id
         * through a cBaseMessage reference returns the inherited copy, not this one.
         */
        public int id;
    }












    /**
     * Extends cBaseMessage, so every card also carries an int id besides its three bytes. The card
     * copies in PlayerMoveMessage and DropCard1000Message do not carry that id over.
     */
    public static class cCard extends cBaseMessage {
        public byte suit;
        public byte power;
        public byte pos;
    }











    public static class cHand extends cBaseMessage {
        public int n;

        /**
         * Stores n unchanged; cHandWebSockets supplies the no-argument form.
         */
        public cHand(int n) {
            this.n=n;
        }
    }







    /**
     * No fields beyond the inherited id.
     */
    public static class cPing extends cBaseMessage {
    }






    /**
     * The common parent of most room and game messages. Its id is set by no constructor here and
     * starts at 0. Subclasses that declare their own id hide it rather than sharing it.
     */
    public static class cBaseMessage implements Serializable {
        public int id;
    }

}
