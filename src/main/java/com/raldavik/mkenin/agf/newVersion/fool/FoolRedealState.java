package com.raldavik.mkenin.agf.newVersion.fool;

import com.raldavik.mkenin.agf.newVersion.BaseGame;
import com.raldavik.mkenin.agf.newVersion.CardPack;
import com.raldavik.mkenin.agf.newVersion.GAME_STATE;
import com.raldavik.mkenin.agf.newVersion.GameState;
import com.raldavik.mkenin.netmsg.NotifyMessage;

//класс перераздачи карт в дураке
public class FoolRedealState extends GameState {

    transient FoolGame _foolGame;
    FoolGameBoard _gameBoard;


    /**
     * Code from the last isCanRedeal call: 1 for a suit of five or more, -1 for none. 0 is sent
     * only for the redeal decided in start.
     */
    protected int _waitRedealCode;
    /**
     * Last player asked; the next scan in getPlayerCanRedeal starts after this player.
     */
    private int _checkedHand;

    public FoolRedealState() {}

    //Проверка раздачи с учетом добавления перераздачи в зависимости от типа перераздачи
    private void CheckHandsForRedeal()
    {
        int playerID = getPlayerCanRedeal(_checkedHand);
        if (playerID < 0)
        {//все посмотрели, больше нет - можно закончить и начать раунд...
            onEndRound();
        } else
        {
            _checkedHand = playerID;
            _foolGame.SendMessageToListener(playerID, new NotifyMessage.RedealTypeQuestion(_waitRedealCode));
            setPlayerHand(playerID);
        }
    }

    ///считаем, что все это было выяснено на прошлом этапе (в методе "getPlayerCanRedeal")
    private void PlayerBet(NotifyMessage.PlayerBet message) {
        // Any positive bet accepts the redeal with the code left in _waitRedealCode.
        if (message.bet > 0) {//игрок просит перераздачу - у него есть на это право
            setNeedRedeal(message.playerID, _waitRedealCode);
        } else {
            _checkedHand = message.playerID;
            // Once the dealer has declined, every player has been asked.
            if (_checkedHand == _gameBoard._playerDeal)
            {
                //все посмотрели, больше нет - можно закончить и начать раунд...
                onEndRound();
            } else
            {
                CheckHandsForRedeal();
                //надо продолжить проверку - у следующих по очереди...
            }
        }
    }

    /**
     * Walks at most getNumPlayers steps over players not lost, starting after fromPlayerID.
     * Returns -1 once the dealer has been checked, or when the circle closes.
     */
    private int getPlayerCanRedeal(int fromPlayerID)
    {
        int firstID = _gameBoard.GetNextPlayerNotLost(fromPlayerID);
        int playerID = firstID;
        //бегаем по кругу и вычисляем
        for (int i=0;i<_gameBoard.getNumPlayers();i++)
        {
            if (isCanRedeal(playerID))
                return playerID;//этот игрок может получить перераздачу - говорим о нем...
            if (playerID == _gameBoard._playerDeal)
                return -1;
            playerID = _gameBoard.GetNextPlayerNotLost(playerID);
            //если круг замкнулся
            if (playerID == firstID)
                return -1;
        }
        return -1;
    }

    private void setNeedRedeal(int playerID, int redealCode)
    {
        // Marked before the broadcast and before InitNewRound starts the new round.
        _gameBoard.setLastRoundRedeal();

        _foolGame.SendMessageToListeners(new NotifyMessage.NeedRedeal(playerID, redealCode));
        _foolGame.InitNewRound();
    }
    @Override
    public void checkMessage(Object obj)
    {
        if (obj instanceof NotifyMessage.PlayerBet)
        {
            NotifyMessage.PlayerBet message = (NotifyMessage.PlayerBet)obj;
            if (_gameBoard.getPlayerHand() != message.playerID ||
                    _foolGame.getWaitMoveID() != message.moveID)
            {//ошибочный ход?
                _foolGame.sendMessage(new NotifyMessage.GetLoadGameParameters(message.playerID));
                System.err.println("HAND ERROR");
                return;
            }
            _foolGame.incrementMoveID();
            PlayerBet(message);
        }
    }
    //проверяем по разным условиям на наличие перераздач у игрока
    public boolean isCanRedeal(int playerID)
    {
        CardPack pack = _gameBoard.getPlayerPack(playerID);
        for (int i=0;i<4;i++)
            if (_foolGame.getFoolAgreed().foolRedeal5Suits && pack.getNumCardsBySuit(i) >= 5)
            {
                _waitRedealCode = 1;
                return true;
            }
        _waitRedealCode = -1;
        return false;
    }

    public void onEndRound()
    {
        _game.setState(GAME_STATE.GAME_ROUND, BaseGame.RUN_STATE_TYPE.START);
    }
    @Override
    public void sendParameters(int newConnectionID)
    {
        // A joining connection gets the question only if the player holding the hand qualifies
        // now.
        int playerID = _gameBoard.getPlayerHand();
        if (isCanRedeal(playerID)) {
            //надо уведомить конкретно о типе перераздачи...
            _foolGame.SendMessageToListener(newConnectionID, new NotifyMessage.RedealTypeQuestion(_waitRedealCode));
        }
        super.sendParameters(newConnectionID);
    }

    @Override
    public void start() {//начало состояния перераздачи
        super.start();
        _waitRedealCode = -1;
        // Starting from the dealer makes the scan begin with the player after the dealer.
        _checkedHand = _gameBoard._playerDeal;
        if (_gameBoard._mainPack.getNumCards() > 0 && _foolGame.getFoolAgreed().foolRedealAceTrump)
        {//проверяем козырную карту колоды
            int id = 0;
            //если козырь спрятан - смотрим вторую карту
            if (_gameBoard._mainPack.getNumCards() > 1 &&
                    _foolGame.getFoolAgreed().foolHiddenTrump)
                    id=1;
            int power = _gameBoard._mainPack.getCard(id).getPower();
            // A power of 0 on the checked card forces a redeal for the dealer with code 0, before
            // any hand is checked.
            if (power == 0)
            {
                setNeedRedeal(_gameBoard._playerDeal, 0);
                return;
            }
        }
        CheckHandsForRedeal();
    }

    public FoolRedealState(FoolGame game)
    {
        super(game, GAME_STATE.REDEAL);
        _foolGame = game;
        _gameBoard = _foolGame.getBoard();
    }
}
