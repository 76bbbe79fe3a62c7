package com.raldavik.mkenin.netmsg;

import com.raldavik.mkenin.agf.agreeds.BaseAgreed;
import com.raldavik.mkenin.agf.newVersion.CardPack;
import com.raldavik.mkenin.agf.newVersion.GAME_STATE;
import com.raldavik.mkenin.agf.newVersion.GameBoard;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Container for all network message types. Each nested class is one message.
 */
public class NotifyMessage {

    /*Класс для отображения комбинаций в игре*/
    public static class CombinationDeclareString extends BaseNotyfyWithPlayerID {
        public int combStrId;
        /**
         * -1 is kept when no power string is set.
         */
        public int powerStrId = -1;
        /**
         * -1 is kept when no trump string is set.
         */
        public int trumpStrId = -1;
    }

    /*Класс для получения информации о данных игр до текущей игры*/
    public static class GetRoundsInfoWebSockets extends BaseNotyfyWithPlayerID {
        /**
         * Without arguments playerID stays -1 from BaseNotyfyWithPlayerID.
         */
        public GetRoundsInfoWebSockets() {
        }
        public GetRoundsInfoWebSockets(int playerID) {
           this.playerID=playerID;
        }
    }

    public static class GetRoundsInfo extends BaseNotyfyWithPlayerID {
        public GetRoundsInfo(int playerID) {
            this.playerID=playerID;
        }
    }

    public static class GameRoundsInfo extends BaseNotyfy {
        public List<RoundInfo> roundsInfo;

        public GameRoundsInfo(List<RoundInfo> roundsInfo) {
            // Keeps the given list itself, so later changes to it show in the message.
            this.roundsInfo = roundsInfo;
        }
    }

    /**
     * Implements Serializable itself because it does not extend BaseNotyfy, and a list element
     * must be serializable to be sent.
     */
    public static class RoundInfo implements Serializable{
        public int[] points;
        public int[] roundCode;
    }


    /*Класс показывающий карты игроков игроков без сброса в отбой (вишка)*/
    public static class ShowPlayerCards extends BaseNotyfyWithPlayerID {
        public CardPack pack;

        public ShowPlayerCards(CardPack pack, int playerID) {
            this.pack = pack;
            this.playerID = playerID;
        }
    }

    /*Класс описывающий событие от смене хода игрока в игре*/
    public static class PlayerChange extends BaseNotyfyWithPlayerID {
        public int suit;
        public int power;

        public PlayerChange(int playerID, int suit, int power) {
            this.playerID = playerID;
            this.suit = suit;
            this.power = power;
        }
    }

    /*Класс описывающий невозможность дальнейшей игры*/
    public static class FailGame extends BaseNotyfy {
        public int type;

        public FailGame(int type) {
            this.type = type;
        }
    }


    /*Класс описывающий неободимость в переигровке для игры*/
    public static class RedealTypeQuestion extends BaseNotyfy {
        public int codeOfRedeal;

        public RedealTypeQuestion(int codeOfRedeal) {
            this.codeOfRedeal = codeOfRedeal;
        }
    }

    /*Класс описывающий необоходимость принятия хода игроком*/
    public static class MustPlaySetter extends BaseNotyfy {
        public boolean mustPlay;

        public MustPlaySetter(boolean mustPlay) {
            this.mustPlay = mustPlay;
        }
    }


    /*Класс указывающий что данный игрок может заказывать*/
    public static class CanDeclarationPlayer extends BaseNotyfy {
        /**
         * Its own field on BaseNotyfy, so it starts at 0 rather than -1 like
         * BaseNotyfyWithPlayerID.
         */
        public int playerID;

        public CanDeclarationPlayer(int playerID) {
            this.playerID = playerID;
        }
    }


    /*Класс информирующий о завершении хода игрока*/
    public static class EndMove extends BaseNotyfy {
    }

    /*Класс указывающий что данный кубик обработан*/
    public static class UseDice extends BaseNotyfy {
        public int nDiceObject;

        public UseDice(int nDiceObject) {
            this.nDiceObject = nDiceObject;
        }
    }

    /*Класс котрый перемещает шашку*/
    public static class MoveChecker extends BaseNotyfy {
        public int checkerId;
        public int toPlaceId;
        public int moveID;

        public MoveChecker(int checkerId, int toPlaceId, int moveID) {
            this.checkerId = checkerId;
            this.toPlaceId = toPlaceId;
            this.moveID = moveID;
        }
    }

    /*Класс для перемещения шашки для сервера вебсокета*/
    public static class MoveCheckerWebSockets extends MoveChecker {
        public MoveCheckerWebSockets(int checkerId, int toPlaceId, int moveID) {
            super(checkerId, toPlaceId, moveID);
        }
    }

    /*Класс котрый отсылает на какие места клетки можно поставить текущую шашку*/
    public static class CanMovePlaces extends BaseNotyfyWithPlayerID {
        public int[] placeId;

        public CanMovePlaces(int playerID) {
            this.playerID=playerID;
        }
    }


    /*Класс для посылки на окрашивание шашек которыми данным кубиком можно пойти*/
    public static class CanMoveCheckers extends BaseNotyfyWithPlayerID {
        public int[] checkerId;
        public int moveID;

        public CanMoveCheckers(int playerID, int moveID) {
            this.playerID = playerID;
            this.moveID = moveID;
        }
    }

    /*Класс который указывает  то что данную шашку надо выйделить*/
    public static class CheckerActive extends BaseNotyfy {
        public int id;

        public CheckerActive(int id) {
            this.id = id;
        }
    }

    /*Класс для ообменя#включения/выключения шашки и для вебсокетов*/
    public static class CheckerActiveWebSockets extends CheckerActive {
        /**
         * Without arguments the id is 0.
         */
        public CheckerActiveWebSockets() {
            super(0);
        }

        public CheckerActiveWebSockets(int id) {
            super(id);
        }
    }


    /*Класс информирующий о двух выпавших на кубиках*/
    public static class Dices extends BaseNotyfyWithPlayerID {
        public int[] dice;
        public boolean quick = false;

        /**
         * Equal dice give four entries, so a double can be used four times. For example, 3 and 3
         * gives {3,3,3,3}, while 2 and 5 gives {2,5}.
         */
        public Dices(int playerID, int dice1, int dice2) {
            this.playerID = playerID;
            if (dice1 == dice2)
                this.dice = new int[]{dice1, dice1, dice1, dice1};
            else
                this.dice = new int[]{dice1, dice2};

        }

        //Проверяет возможность ходьбы любым кубиком
        public boolean canUse() {
            // Used dice are stored negated, so any entry that is still non-negative can be used.
            for (int i = 0; i < dice.length; i++) {
                if (dice[i] >= 0)
                    return true;
            }
            return false;
        }

        //Помечает кубик использованным
        public void useDice(int parNDice) {
            // Marks only the first entry equal to parNDice, so with {4,4,4,4} one call gives
            // {-4,4,4,4}. If no entry matches, nothing changes.
            for (int i = 0; i < dice.length; i++) {
                if (dice[i] == parNDice) {
                    dice[i] = -parNDice;
                    return;
                }
            }
        }

    }

    /*Класс информирующий о расположении фишек при полученном подключении игрока*/
    public static class CheckersListMessage extends BaseNotyfy {
        /**
         * Starts empty. addChecker appends in call order and does not check for duplicate ids.
         */
        public List<Checker> checkers = new ArrayList<>();

        public void addChecker(int id, int color, int place) {
            checkers.add(new Checker(id, color, place));
        }

    }

    /**
     * Implements Serializable itself because it is a list element, not a message.
     */
    public static class Checker implements Serializable{
        public Checker(int id, int color, int place) {
            this.id = id;
            this.color = color;
            this.place = place;
        }

        public int id;
        public int color;
        public int place;
    }

    /*Класс описывающий сообщение об ошибке*/
    public static class ErrorMessage extends BaseNotyfyWithPlayerID {
        public int errorCode;

        public ErrorMessage(int playerID, int errorCode) {
            this.playerID = playerID;
            this.errorCode = errorCode;
        }
    }


    /*Класс описывающий перемещение одной карты*/
    public static class MoveCardFromPlayer extends BaseNotyfy {
        public Card card = null;
        public int fromPl;
        public int toID;

        public MoveCardFromPlayer(int fromPl, int suit, int power, int toID) {
            this.fromPl = fromPl;
            // card is never null after this constructor.
            card = new Card(suit, power);
            this.toID = toID;
        }

    }

    /*Класс описывающий множество массивов карт карта*/
    public static class CardMultiArrayMessage extends BaseNotyfyWithPlayerID {
        public List<List<Card>> cards = new ArrayList<>();

        public CardMultiArrayMessage(int playerID) {
            this.playerID = playerID;
        }

        public void addArray(List<Card> parCards) {
            // Stores the list reference itself, not its elements one by one.
            cards.add(parCards);
        }

    }

    /*Класс описывающий массив карт*/
    public static class CardArrayMessage extends BaseNotyfyWithPlayerID {
        /**
         * Starts empty. addCard appends in call order without checking for duplicates.
         */
        public List<Card> cards = new ArrayList<>();
        public int moveID;

        public CardArrayMessage(int playerID) {
            this.playerID = playerID;
        }

        public CardArrayMessage(int playerID, int moveID) {
            this.playerID = playerID;
            this.moveID = moveID;
        }

        public void addCard(int suit, int power) {
            cards.add(new Card(suit, power));
        }

    }


    /*Класс описывающий перемещение одной карты из колоды*/
    public static class TakeCard extends BaseNotyfyWithPlayerID {
        public Card card = null;
        public int moveID;

        public TakeCard(int playerID, int suit, int power, int moveID) {
            this.playerID = playerID;
            card = new Card(suit, power);
            this.moveID = moveID;
        }

        public TakeCard(int playerID, int moveID) {
            this.playerID = playerID;
            // The card is present but has suit and power -1, so no real card value is sent.
            card = new Card(-1, -1);
            this.moveID = moveID;
        }

    }


    /*Класс описывающий перемещение одной карты из колоды для вебсокетов*/
    public static class TakeCardWebSockets extends BaseNotyfyWithPlayerID {
        public CardWebSockets card = null;
        public int moveID;

        /**
         * Without arguments card stays null and playerID stays -1.
         */
        public TakeCardWebSockets() {
        }

        public TakeCardWebSockets(int playerID, int suit, int power, int moveID) {
            this.playerID = playerID;
            card = new CardWebSockets(suit, power);
            this.moveID = moveID;
        }

        public TakeCardWebSockets(int playerID, int moveID) {
            this.playerID = playerID;
            // The card is present but has suit and power -1, so no real card value is sent.
            card = new CardWebSockets(-1, -1);
            this.moveID = moveID;
        }

    }

    /*Класс описывающий полученную от игрока или сервера карту*/
    public static class CardMessage extends BaseNotyfyWithPlayerID {
        public Card card;
        public boolean turned = false;

        public CardMessage(int playerID, int suit, int power, boolean turned) {
            this.playerID = playerID;
            this.card = new Card(suit, power);
            this.turned = turned;
        }
    }

    /*Класс для завершения раунда*/
    public static class TryFinishRound extends BaseNotyfyWithPlayerID {
        public int moveID;

        public TryFinishRound(int playerID, int moveID) {
            this.playerID = playerID;
            this.moveID = moveID;
        }
    }

    public static class TryFinishRoundWebSockets extends TryFinishRound {
        public TryFinishRoundWebSockets() {
            // Without arguments playerID and moveID are 0, not -1.
            super(0, 0);
        }
        public TryFinishRoundWebSockets(int playerID, int moveID) {
            super(playerID, moveID);
        }

    }


    /*Класс указывающий на то, что данный игрок должен добрать карты*/
    public static class NeedAddCards extends BaseNotyfyWithPlayerID {
        public int moveID;

        public NeedAddCards(int playerID, int moveID) {
            this.playerID = playerID;
            this.moveID = moveID;
        }
    }
    public static class NeedAddCardsWebSockets extends NeedAddCards {
        public NeedAddCardsWebSockets() {
            // Without arguments playerID and moveID are 0, not -1.
            super(0, 0);
        }
        public NeedAddCardsWebSockets(int playerID, int moveID) {
            super(playerID, moveID);
        }

    }

    /*Класс сообщющий о том что надо ждать включения следующей карты*/
    public static class WaitAddCards extends BaseNotyfy {
    }

    /*Класс высылающий полные параметры игры при создании игры*/
    public static class FullGameParameters extends BaseNotyfy {
        public GameBoard gameBoard;
        public BaseAgreed gameAgreed;
    }

    /*Класс для пересылки сообщения игроков в окне бесед для нескольких языков*/
    public static class GameChatMessageMultiLang extends BaseNotyfyWithPlayerID {

        public GameChatMessageMultiLang(int playerID, String[] message) {
            this.playerID = playerID;
            this.message = message;
        }

        public String[] message;
    }

    /*Класс для пересылки сообщения игроков в окне бесед*/
    public static class GameChatMessage extends BaseNotyfyWithPlayerID {

        public GameChatMessage(int playerID, String message) {
            this.playerID = playerID;
            this.message = message;
        }

        public String message;
    }


    /*Класс для пересылки сообщения игроков в окне бесед для вебсокета*/
    public static class GameChatMessageWebSockets extends GameChatMessage {
        public GameChatMessageWebSockets() {
            // Without arguments the message is an empty string rather than null.
            super(0, "");
        }
        public GameChatMessageWebSockets(int playerID, String message) {
            super(playerID, message);
        }
    }


    /*Класс для пересылки на клиент установки козырной масти*/
    public static class SetTrumpSuit extends BaseNotyfyWithPlayerID {
        public int trumpSuit;

        public SetTrumpSuit(int playerID, int trumpSuit) {
            this.playerID = playerID;
            this.trumpSuit = trumpSuit;
        }
    }


    /*Класс для пересылки на сообщений для идентификации игрока*/
    public static class SetPlayerID extends BaseNotyfy {
        /**
         * Its own field on BaseNotyfy, so it starts at 0 rather than -1.
         */
        public int playerID;

        public SetPlayerID(int playerID) {
            this.playerID = playerID;
        }
    }

    /*Базовый класс сообщений*/
    public static class BaseNotyfy implements Serializable {
        /**
         * For Java serialization every field type of a message must be serializable too. This is
         * why Card, Checker and RoundInfo implement Serializable themselves.
         */
        public int messageID;

    }

    public static class BaseNotyfyWithPlayerID extends BaseNotyfy {
        /**
         * -1 stays when a subclass or sender does not set the player, for example in RoundOver and
         * CombinationDeclareString.
         */
        public int playerID = -1;
    }

    /*Класс для пересылки сообщения о ходе компьютерного игрока*/
    public static class MoveCompPlayer extends BaseNotyfyWithPlayerID {
        public boolean internetGame;

        public MoveCompPlayer(int playerID) {
            // This constructor always gives internetGame false.
            internetGame = false;
            this.playerID = playerID;
        }

        public MoveCompPlayer(int playerID, boolean internetGame) {
            this.playerID = playerID;
            this.internetGame = internetGame;
        }
    }

    /*Класс для пересылки сообщения о ходе компьютерного игрока для вебсокетов*/
    public static class MoveCompPlayerWebSockets extends MoveCompPlayer {
        public MoveCompPlayerWebSockets() {
            // Without arguments playerID is 0 and internetGame is false.
            super(0);
        }

        public MoveCompPlayerWebSockets(int playerID) {
            super(playerID);
        }

        public MoveCompPlayerWebSockets(int playerID, boolean internetGame) {
            super(playerID, internetGame);
        }
    }

    /*Класс для пересылки сообщения выходе игрока из комнаты*/
    public static class PlayerExitRoom extends BaseNotyfyWithPlayerID {
        public PlayerExitRoom(int playerID) {
            this.playerID = playerID;
        }
    }

    /*Класс для пересылки сообщения выходе игрока из комнаты для вебсокетов*/
    public static class PlayerExitRoomWebSockets extends PlayerExitRoom {
        public PlayerExitRoomWebSockets() {
            // Without arguments playerID is 0.
            super(0);
        }
        public PlayerExitRoomWebSockets(int playerID) {
            super(playerID);
        }
    }

    /*Класс для пересылки сообщения Сдаче игроков*/
    public static class PlayerSurrender extends BaseNotyfyWithPlayerID {
        public PlayerSurrender(int playerID) {
            this.playerID = playerID;
        }
    }

    /*Класс для пересылки сообщения сплдаче для вебсокетов*/
    public static class PlayerSurrenderWebSockets extends BaseNotyfyWithPlayerID {
        /**
         * Unlike the other WebSockets variants, playerID here stays -1 without arguments.
         */
        public PlayerSurrenderWebSockets() {

        }
        public PlayerSurrenderWebSockets(int playerID) {
           this.playerID=playerID;
        }
    }

    /*Класс для пересылки сообщения Дайте параметры загрузки игры*/
    public static class GetLoadGameParameters extends BaseNotyfyWithPlayerID {
        public GetLoadGameParameters(int playerID) {
            this.playerID = playerID;
        }
    }

    /*Класс для добавления новой игры клиенту при смене игры или перезапуске*/
    public static class NewGame extends BaseNotyfy {
        public BaseAgreed gameAgreed;

        public NewGame(BaseAgreed gameAgreed) {
            this.gameAgreed = gameAgreed;
        }
    }

    /*Класс для пересылки сообщения Дайте параметры загрузки игры для вебсокетов*/
    public static class GetLoadGameParametersWebSockets extends GetLoadGameParameters{
        public GetLoadGameParametersWebSockets() {
            // Without arguments playerID is 0.
            super(0);
        }
        public GetLoadGameParametersWebSockets(int playerID) {
            super(playerID);
        }
    }


    /*Класс для добавления нового раунда клиенту при смене игры или перезапуске*/
    public static class NewRound extends BaseNotyfy {
    }

    /*Класс с очками по окончании раунда*/
    public static class RoundOver extends BaseNotyfyWithPlayerID {
        public int[] gamePoints;
        public int[] roundResultPoints;
    }

    /*Класс с именами игроков*/
    public static class PlayersNames extends BaseNotyfy {
        public String[] playersNames;

        public PlayersNames(String[] playersNames) {
            this.playersNames = playersNames;
        }
    }

    /*Класс сообщающий о том что игрок хочет получить новую игру*/
    public static class ReadyToNewGame extends BaseNotyfy {
    }

    /*Класс с параметрами игры в начале раунда*/
    public static class InitStartRoundParametersComplite extends BaseNotyfy {
        public CardPack mainPack;
        public int trumpSuit;

        public InitStartRoundParametersComplite(CardPack mainPack, int trumpSuit) {
            this.mainPack = mainPack;
            this.trumpSuit = trumpSuit;
        }
    }

    /*Класс описывающий ход игрока с переданной там картой*/
    public static class PlayerMoveMulti extends BaseNotyfyWithPlayerID {
        /**
         * null when the constructor got numCards of 0 or less. Then setCard throws
         * NullPointerException until setCards is called.
         */
        private Card cards[]; //список карт которыми ходил игрок
        public boolean turned = false;
        public boolean drop = false; // был ли это сброс или нет
        public int moveID;

        public PlayerMoveMulti(int playerID, int numCards, int moveID) {
            this.playerID = playerID;
            this.moveID = moveID;
            // The array has numCards empty slots. Each slot stays null until setCard fills it.
            if (numCards > 0)
                setCards(new Card[numCards]);
        }

        public Card[] getCards() {
            // Returns the internal array, not a copy, so changes by the caller change the message.
            return cards;
        }

        public void setCard(int id, int suit, int power) {
            // id must be from 0 to cards.length-1, or ArrayIndexOutOfBoundsException is thrown.
            cards[id] = new Card(suit, power);
        }

        public void setCards(Card[] cards) {
            this.cards = cards;
        }
    }

    /*Класс описывающий ход игрока несколькими картами для вебсокетов*/
    public static class PlayerMoveMultiWebSockets extends BaseNotyfyWithPlayerID {
        private CardWebSockets cards[]; //список карт которыми ходил игрок
        public boolean turned = false;
        public boolean drop = false; // был ли это сброс или нет
        public int moveID;

        public PlayerMoveMultiWebSockets() {
        }

        public Card[] getCards() {
            // Returns the CardWebSockets array typed as Card[]. Storing a plain Card into it
            // throws ArrayStoreException.
            return cards;
        }

        public void setCard(int id, int suit, int power) {
            // Slots only hold CardWebSockets, so the same array can be created again without
            // arguments.
            cards[id] = new CardWebSockets(suit, power);
        }

        public void setCards(CardWebSockets[] cards) {
            this.cards = cards;
        }

        public PlayerMoveMultiWebSockets(int playerID, int numCards, int moveID) {
            this.playerID = playerID;
            this.moveID = moveID;
            if (numCards > 0)
                setCards(new CardWebSockets[numCards]);
        }
    }

    /*Класс описывающий ставку игрока*/
    public static class PlayerBet extends BaseNotyfyWithPlayerID {
        public int bet;
        public int moveID;

        public PlayerBet(int playerID, int bet, int moveID) {
            this.playerID = playerID;
            this.bet = bet;
            this.moveID = moveID;
        }

    }

    /*Класс описывающий ставку игрока для вебсокетов*/
    public static class PlayerBetWebSockets extends PlayerBet {
        public PlayerBetWebSockets() {
            // Without arguments all values are 0.
            super(0, 0, 0);
        }

        public PlayerBetWebSockets(int playerID, int bet, int moveID) {
            super(playerID, bet, moveID);
        }

    }


    /*Класс описывающий ход игрока с переданной там картой*/
    public static class PlayerMove extends BaseNotyfyWithPlayerID {
        public int suit; //масть карты
        public int power; //сила карты
        public boolean turned = false;
        public boolean drop = false; // был ли это сброс или нет
        public boolean declaration = false;
        public int moveID;

        public PlayerMove(int playerID, int suit, int power, int moveID) {
            this.playerID = playerID;
            this.suit = suit;
            this.power = power;
            this.moveID = moveID;
        }

    }

    /*Класс описывающий ход игрока с переданной там картой для вебсокета*/
    public static class PlayerMoveWebSockets extends PlayerMove {
        public PlayerMoveWebSockets() {
            // Without arguments all values are 0, so playerID is 0 rather than -1.
            super(0, 0, 0, 0);
        }

        public PlayerMoveWebSockets(int playerID, int suit, int power, int moveID) {
            super(playerID, suit, power, moveID);
        }

    }

    /*Класс сообщений о окончании таймера хода*/
    public static class TimeToMove extends BaseNotyfy {
        public int time;

        public TimeToMove(int time) {
            this.time = time;
        }

    }

    /*Класс сообщений для установки руки игрока*/
    public static class SetPlayerHand extends BaseNotyfyWithPlayerID {
        public int waitMoveID;

        public SetPlayerHand(int playerID, int waitMoveID) {
            this.playerID = playerID;
            this.waitMoveID = waitMoveID;
        }

    }

    /*Класс сообщений с очками игрока за раунд*/
    public static class PlayerRoundPoints extends BaseNotyfyWithPlayerID {
        public int points;

        public PlayerRoundPoints(int playerID, int pointsSubRound) {
            this.playerID = playerID;
            this.points = pointsSubRound;
        }

    }

    /*Класс сообщений для мечения игрока как раздающего*/
    public static class PlayerDeal extends BaseNotyfyWithPlayerID {

        public PlayerDeal(int playerID) {
            this.playerID = playerID;
        }

    }

    /*Класс сообщений команды сброса карт*/
    public static class DropTableCards extends BaseNotyfyWithPlayerID {

        public DropTableCards(int playerID) {
            this.playerID = playerID;
        }

    }


    /*Класс сообщающий о необходиости переигровки раздачи*/
    public static class NeedRedeal extends BaseNotyfyWithPlayerID {
        public int redealCode;

        public NeedRedeal(int playerID, int redealCode) {
            this.playerID = playerID;
            this.redealCode = redealCode;
        }
    }


    /*Класс с особым кодом игры (состояние раунда или номер игрока)*/
    public static class SpecialCode extends BaseNotyfy {
        public int code;

        public SpecialCode(int code) {
            this.code = code;
        }
    }

    /*Класс с правилом последней карты на столе (игра 101)*/
    public static class CardRuleMessage extends BaseNotyfy {
        public boolean skipMove;
        public int takeCards;
        public boolean mustKill;

        public CardRuleMessage(boolean skipMove, int takeCards, boolean mustKill) {
            this.skipMove = skipMove;
            this.takeCards = takeCards;
            this.mustKill = mustKill;
        }
    }

    /*Класс усиливающий падение*/
    public static class EggMultiply extends BaseNotyfy {
        public int multiply;

        public EggMultiply(int multiply) {
            this.multiply = multiply;
        }

    }

    /*Класс утверждающий что игра вошла полностью в состояние раздачи*/
    public static class EndDealCardInGame extends BaseNotyfy {
    }

    /*Класс утверждающий что игра вошла полностью в заданное состояние*/
    public static class SetGameState extends BaseNotyfy {
        public GAME_STATE state;

        public SetGameState(GAME_STATE state) {
            this.state = state;
        }
    }

    /*Класс утверждающий что игра вошла полностью в состояние розыгрыша хода*/
    public static class EndDealCardStart extends BaseNotyfy {
    }

    /*Класс для скрытия первой карты основной колоды*/
    public static class HideMainPackFirstCard extends BaseNotyfy {
        public int changePlace;

        public HideMainPackFirstCard(int changePlace) {
            this.changePlace = changePlace;
        }

        public HideMainPackFirstCard() {
            // Without arguments changePlace is -1.
            this.changePlace = -1;
        }
    }

    /*Класс для показа последней карты основной колоды*/
    public static class ShowMainPackLastCard extends BaseNotyfy {
    }

    /*Класс для показа первой карты основной колоды*/
    public static class ShowMainPackFirstCard extends BaseNotyfy {

        public ShowMainPackFirstCard() {
            // Without arguments quick is false.
            this(false);
        }

        public ShowMainPackFirstCard(boolean quick) {
            this.quick = quick;
        }

        public boolean quick;

    }

    /*Класс для раздачи карты игроку*/
    public static class DealCardToPlayer extends BaseNotyfyWithPlayerID {
        public int suit;
        public int power;

        public DealCardToPlayer(int playerID, int suit, int power) {
            this.playerID = playerID;
            this.suit = suit;
            this.power = power;
        }
    }

/*Базовые классы для хранения карты*/

    public static class Card implements Serializable {
        public int suit;
        public int power;

        public Card(int suit, int power) {
            this.suit = suit;
            this.power = power;
        }
    }

    public static class CardWebSockets extends Card {
        public CardWebSockets() {
            // Card has no no-arg constructor, so this subclass supplies one with suit and power 0.
            super(0, 0);
        }
        public CardWebSockets(int suit, int power) {
            super(suit, power);
        }

    }


}
