/*
 * Enforces the rules of one round of transferable Fool. checkMessage accepts a card move or a bet
 * only from the player to act and only with the awaited move id. PlayerMove or PlayerBet then
 * validates it against the board and table, applies it and rebroadcasts it to listeners.
 * onPlayerMove picks who acts next from the attacker and defender roles, the table and the take
 * flag, and either hands over the turn through setPlayerHand or clears the table through
 * dropTablePack. Once the main pack is empty, checkGameOver runs after every move and every table
 * drop. Rejected messages go to onErrorMove and leave the board unchanged.
 */
package com.raldavik.mkenin.agf.newVersion.fool;

import com.raldavik.mkenin.agf.newVersion.BaseGame;
import com.raldavik.mkenin.agf.newVersion.Card;
import com.raldavik.mkenin.agf.newVersion.GAME_STATE;
import com.raldavik.mkenin.agf.newVersion.GameState;
import com.raldavik.mkenin.netmsg.NotifyMessage;

public class FoolGameRoundState extends GameState {

    /**
     * Transient, so setGame is where an instance built with the no-argument constructor gets this
     * reference.
     */
    transient FoolGame _foolGame;
    FoolGameBoard _gameBoard;
    /**
     * Set by dropTablePack to the checkGameOver result when the main pack is empty, or false
     * otherwise; onPlayerMove reads it right after the drop so it does not hand out a turn in a
     * finished game.
     */
    private transient boolean _tableDropGameOver;

    public FoolGameRoundState() {}

    /**
     * message.bet is an ordinal of FoolGame.PLAYER_MESSAGE. FALL or ENOUGH is accepted only from
     * the attacker and ends that attack. TAKE is accepted only from the defender and sets the take
     * flag. Any other valid ordinal passes through with no board change. Every bet is refused
     * while the table is empty.
     */
    private void PlayerBet(NotifyMessage.PlayerBet message)
    {
        if (_gameBoard._table.getNumCards() == 0)
        {//карты на столе отсутствуют
            onErrorMove(message.playerID);
            return;
        }
        FoolGame.PLAYER_MESSAGE[] playerMessages = FoolGame.PLAYER_MESSAGE.values();
        // Guards the array lookup below: with N enum constants, a bet of -1 or of N is rejected
        // instead of throwing.
        if (message.bet < 0 || message.bet >= playerMessages.length)
        {
            onErrorMove(message.playerID);
            return;
        }
        FoolGame.PLAYER_MESSAGE pm = playerMessages[message.bet];
        if (pm == FoolGame.PLAYER_MESSAGE.FALL ||
                pm == FoolGame.PLAYER_MESSAGE.ENOUGH)
        {
            // checkMessage has already made sure the hand belongs to message.playerID, so this
            // compares the sender's role.
            if (_gameBoard.getPlayerHand() != _gameBoard.getPlayerAttack())
            {//пас на ходе у не атакующего игрока
                onErrorMove(message.playerID);
                return;
            }
            _gameBoard.onFinishAttack(message.playerID);
        } else {
            if (pm == FoolGame.PLAYER_MESSAGE.TAKE) {
                if (_gameBoard.getPlayerHand() != _gameBoard.getPlayerDefense()) {
                    onErrorMove(message.playerID);
                    return;
                }
                _gameBoard.setNeedTakeCards();
            }
        }
        _foolGame.SendMessageToListeners(message);
        // true reaches getNextAttackHand as playerDefenced, so it moves on to the next attacker
        // without calling onFinishAttack a second time after the FALL/ENOUGH branch.
        onPlayerMove(message.playerID, true);
    }
    /**
     * The move is either a transfer or an ordinary attack or defence. Each check runs before any
     * card moves, so a rejected message leaves hands and table as they were.
     */
    private void PlayerMove(NotifyMessage.FoolPlayerMoveMulti message)
    {
        if (message.turnMove)
        {//переводной ход
            if (_gameBoard.getPlayerDefense() != _gameBoard.getPlayerHand())
            {//переводной ход не у защищающегося игрока
                onErrorMove(message.playerID);
                return;
            }
            // A transfer is allowed only after cards have been laid and before the defender has
            // beaten any of them.
            if (_gameBoard._table.getNumCards() == 0 ||
                    ((FoolGameTablePack)_gameBoard._table).getNumDefenseCards() > 0)
            {//ход не в начале хода атаки
                onErrorMove(message.playerID);
                return;
            }
            // checkMessage rejects empty card lists, so index 0 exists; every transfer card must
            // match the power of the first table card.
            int power = message.cards.get(0).power;
            {
                Card cc = _gameBoard._table.getCard(0);
                if (cc.getPower() != power)
                {
                    onErrorMove(message.playerID);
                    return;
                }
            }
            //проверяем, что добавляется одинаковое значение карт...
            for (int i=1;i<message.cards.size();i++)
            {
                if (message.cards.get(i).power != power){
                    onErrorMove(message.playerID);
                    return;
                }
            }
            //проверим - хватает ли у следующего по ходу игрока карт для защиты?
            int playerID = _gameBoard.getNextPlayerForTurn();
            // -1 or the sender himself means no other player can receive the transfer.
            if (playerID < 0 || playerID == message.playerID)
            {
                //нет незанятых игроков для перевода...
                onErrorMove(message.playerID);
                return;
            }
            int numCards = _gameBoard.getPlayerPack(playerID).getNumCards();
            int numTableCards = _gameBoard._table.getNumCards();
            // The receiver must be able to answer every table card plus the transferred ones: with
            // 2 cards on the table and 1 added, a receiver holding 2 cards is refused and one
            // holding 3 is accepted.
            if (numCards < message.cards.size()+numTableCards)
            {
                //количества карт игрока не достаточно для защиты...
                onErrorMove(message.playerID);
                return;
            }
            _gameBoard.turnMove();
        } else {
            if (_gameBoard._table.getNumCards() == 0)
            {//начало хода
                // On the opening lead, the attacker may not lay more cards than the defender
                // holds: a defender with 2 cards refuses a 3-card lead.
                if (message.cards.size() > _gameBoard.getPlayerPack(_gameBoard.getPlayerDefense()).getNumCards())
                {
                    onErrorMove(message.playerID);
                    return;
                }
            } else
            {//продолжение хода
                // Only the attacker is limited here; any other sender, such as the defender
                // beating cards, goes straight to the ownership check.
                if (message.playerID == _gameBoard.getPlayerAttack())
                {//если идет ход атаки - надо проверить - сколько еще можно добавить карт :(
                    FoolGameTablePack table = (FoolGameTablePack) _gameBoard._table;
                    int maxCards = 6;
                    if (_gameBoard.getFoolAgreed().foolMoreThan6) {
                            maxCards = 100;
                    }
                    int numTableCards = table.getNumCards();
                    int numDefCards = table.getNumDefenseCards();
                    // The defender's cards minus the unbeaten table cards, capped by the table
                    // limit. Example: defender holds 5, table has 3 cards with 1 beaten, so 5-2=3
                    // and min(3, 6-3)=3, and a 4-card throw-in is rejected.
                    int canAddCards = _gameBoard.getPlayerPack(_gameBoard.getPlayerDefense()).getNumCards() -
                                (numTableCards - numDefCards);
                    canAddCards = Math.min(canAddCards, maxCards - numTableCards);
                    if (message.cards.size() > canAddCards || canAddCards <= 0)
                    {
                        onErrorMove(message.playerID);
                        return;
                    }
                }
            }
        }
        //наконец-то проверяем, что у игрока есть такие карты
        for (NotifyMessage.Card dd : message.cards)
        {
            if (!_gameBoard.getPlayerPack(message.playerID).findCard(dd.suit, dd.power))
            {
                onErrorMove(message.playerID);
                return;
            }
        }
        //перемещаем карты на стол
        for (NotifyMessage.Card dd : message.cards)
            _gameBoard.MoveCardToTable(message.playerID, dd.suit, dd.power);
        _gameBoard.onFinishMoveCards();

        _foolGame.SendMessageToListeners(message);
        // false makes getNextAttackHand keep the current attacker, or end the attack itself in
        // offline play, instead of treating the turn as finished.
        onPlayerMove(message.playerID, false);
    }

    /**
     * Reports the loser through playerLost and returns true when the round is over; -1 means no
     * single player is reported. Both callers run it only with the main pack empty. With one
     * player left, play goes on only if draws are allowed, no take is pending and that player
     * holds no more cards than there are unbeaten table cards: with 2 unbeaten and 2 in hand play
     * continues, with 3 in hand they lose.
     */
    private boolean checkGameOver()
    {//проверяем - нет ли проигравшего игрока - и посылаем соответствующее сообщение
        if (_gameBoard.getNumPlayersCanMove() == 0)
        {
            playerLost(-1);
            return true;
        }
        if (_gameBoard.getNumPlayersCanMove() == 1)
        {//все остальные игроки вышли из игры
            int playerID = _gameBoard.getFirstPlayerCanMove();
            if (playerID < 0)
            {
                playerLost(-1);
                return true;
            }
            if (_gameBoard._table.getNumCards() == 0)
            {
                playerLost(playerID);
                return true;
            }
            if (!_gameBoard._foolAgreed.canDraw
                || _gameBoard.isNeedTakeCards()
                || _gameBoard.getPlayerPack(playerID).getNumCards() >
                    ((FoolGameTablePack) _gameBoard._table).getNumCards() - ((FoolGameTablePack) _gameBoard._table).getNumDefenseCards())
            {
                playerLost(playerID);
                return true;
            }
            //иначе - ничья возможна, игра продолжается
            return false;
        }
        if (_gameBoard.getNumPlayersCanMove() == 2)
        {//если осталось только двое игроков для хода... тут - все сложно
            //если играем 2 на 2...
            //то и ситуации надо рассматривать - 2 на 2!
            if (_board.isGame2x2())
            {//2 на 2?
                // Players i and i+2 form a pair, here 0/2 and 1/3; with both members of one pair
                // holding cards, the attacker is reported if in that pair, otherwise the player
                // after the attacker.
                for (int i=0;i<2;i++)
                    if (_gameBoard.getPlayerPack(i).getNumCards() > 0 &&
                        _gameBoard.getPlayerPack(i + 2).getNumCards() > 0)
                    {
                        //остались игроки одной команды
                        if (_gameBoard.getPlayerAttack() >= 0)
                        {
                            if (_gameBoard.getPlayerAttack() == i ||
                                _gameBoard.getPlayerAttack() == i+2)
                            {//все еще атакует
                                playerLost(_gameBoard.getPlayerAttack());
                            } else {
                                //следовательно - защитился...
                                playerLost(_gameBoard.GetNextPlayer(_gameBoard.getPlayerAttack()));
                            }
                        } else
                        {
                            playerLost(i);
                        }
                        return true;
                    }
                // The two remaining players are not a pair, so play continues.
                return false;
            }
            return false;
        }
        return false;
    }

    /**
     * Returns -1 when the board allows no more attack cards, which makes onPlayerMove drop the
     * table. Online, the current attacker keeps the hand unless the defence is finished or he has
     * no cards. Offline, an attacker with no playable cards has his attack ended here, and
     * getNexAttackPlayer(true) picks the next one.
     */
    private int getNextAttackHand(boolean playerDefenced)
    {
        int newHand = -1;
        if (_gameBoard.isCanAddAttackCards()) {
            if (isOnlineGame()) {//проверим - возможность для игрока добавлять карты
                if (playerDefenced || _gameBoard.getPlayerPack(_gameBoard.getPlayerAttack()).getNumCards() == 0)
                {
                    newHand = _gameBoard.getNexAttackPlayer(false);
                } else {
                    newHand = _gameBoard.getPlayerAttack();
                }
            } else {
                if (playerDefenced || !_gameBoard.isPlayerHaveAttackCards(_gameBoard.getPlayerAttack()))
                {
                    if (!playerDefenced) {
                        _gameBoard.onFinishAttack(_gameBoard.getPlayerAttack());
                    }
                    newHand = _gameBoard.getNexAttackPlayer(true);//ищем следующих игроков
                } else {
                    newHand = _gameBoard.getPlayerAttack();
                }
            }
        }
        return newHand;
    }

    private boolean isOnlineGame()
    {
        return _foolGame.isOnlineGame();
    }
    /**
     * Changes no state; it passes a GetLoadGameParameters request for the sender to the game's
     * CheckMessage.
     */
    private void onErrorMove(int fromPlayerID)
    {
        _foolGame.CheckMessage(new NotifyMessage.GetLoadGameParameters(fromPlayerID));
        System.err.println("HAND ERROR");
    }

    /**
     * The next hand defaults to the defender. When the attack is fully beaten or a take is
     * pending, getNextAttackHand decides. Offline, a defender with no playable cards is made to
     * take, shown to listeners as his TAKE bet, and the turn goes back to the attacker, or to the
     * next attacker if this one has nothing to add.
     */
    private void onPlayerMove(int fromPlayerID, boolean turnToLeft)
    {
        // The game-over check comes before any turn handover, because a finished round must not
        // pass the turn on.
        if (_gameBoard._mainPack.getNumCards() == 0)
        {
            if (checkGameOver()) return;
        }
        int nextHand = -1;

        if (fromPlayerID == _gameBoard.getPlayerAttack())
        {//атакующий ходил...
            nextHand = _gameBoard.getPlayerDefense();
            if (_gameBoard.isNeedTakeCards())
                nextHand = getNextAttackHand(turnToLeft);
            else
            {
                if (_gameBoard.isAllCardsDefenced())
                    nextHand = getNextAttackHand(turnToLeft);
                else {//защита еще не полная...
                    if (!isOnlineGame() &&
                            !_gameBoard.isPlayerHaveAttackCards(_gameBoard.getPlayerDefense()))
                    {//защищающемуся нечем отбиваться
                        //значит - он берет карты...
                        _gameBoard.setNeedTakeCards();
                        _foolGame.SendMessageToListeners(new NotifyMessage.PlayerBet(
                                _gameBoard.getPlayerDefense(), FoolGame.PLAYER_MESSAGE.TAKE.ordinal(), 0));
                        //теперь - переводим ход
                        if (_gameBoard.isPlayerHaveAttackCards(_gameBoard.getPlayerAttack()))
                        {//атакующий еще может подкинуть карты
                            nextHand = _gameBoard.getPlayerAttack();
                        } else
                        {
                            _gameBoard.onFinishAttack(_gameBoard.getPlayerAttack());
                            nextHand = _gameBoard.getNexAttackPlayer(true);
                        }
                    }
                }
            }
        }
        else {//защищающийся ходил
            // Mirrors the attacker branch for a defender's move, including the automatic take in
            // offline games.
            nextHand = _gameBoard.getPlayerDefense();
            if (_gameBoard.isAllCardsDefenced() || _gameBoard.isNeedTakeCards()) {
                nextHand = getNextAttackHand(false);
            } else {
                //защита не закончена. посмотрим - сколько она может еще защищать?
                if (!isOnlineGame() &&
                        !_gameBoard.isPlayerHaveAttackCards(_gameBoard.getPlayerDefense())) {
                    //защищающемуся нечем отбиваться
                    //значит - он берет карты...
                    _gameBoard.setNeedTakeCards();
                    _foolGame.SendMessageToListeners(new NotifyMessage.PlayerBet(
                            _gameBoard.getPlayerDefense(), FoolGame.PLAYER_MESSAGE.TAKE.ordinal(), 0));
                    //теперь - переводим ход
                    if (_gameBoard.isPlayerHaveAttackCards(_gameBoard.getPlayerAttack())) {//атакующий еще может подкинуть карты
                        nextHand = _gameBoard.getPlayerAttack();
                    } else {
                        _gameBoard.onFinishAttack(_gameBoard.getPlayerAttack());
                        nextHand = _gameBoard.getNexAttackPlayer(true);
                    }
                }
            }
        }

        // -1 means nobody can act, so the table is cleared and the turn goes to the attacker the
        // board reports after the drop, if any.
        if (nextHand >= 0)
        {
            setPlayerHand(nextHand);
        }
        else {
            dropTablePack();
            if (_tableDropGameOver) return;
            //следующий ход - у атакующего или того, кто перевел.
            if (_gameBoard.getPlayerAttack() >= 0)
                setPlayerHand(_gameBoard.getPlayerAttack());
        }
    }

    private void playerLost(int playerID)
    {
        _foolGame.playerLost(playerID);
    }
    /**
     * Broadcasts SpecialCode 10 when the board allows fromPlayer to transfer, otherwise -10.
     */
    private void sendCanTurnCode(int fromPlayer)
    {
        boolean code = _gameBoard.isCanTurn(fromPlayer);
        _foolGame.SendMessageToListeners(new NotifyMessage.SpecialCode(code ? 10 : -10));
    }
    @Override
    public void checkMessage(Object obj)
    {
        if (obj instanceof NotifyMessage.FoolPlayerMoveMulti)
        {
            NotifyMessage.FoolPlayerMoveMulti message = (NotifyMessage.FoolPlayerMoveMulti)obj;
            // The moveID must match the awaited one and be incremented before PlayerMove runs, so
            // a move rejected later still uses up its id.
            if (_gameBoard.getPlayerHand() != message.playerID ||
                    _foolGame.getWaitMoveID() != message.moveID ||
                    message.cards.isEmpty())
            {
                onErrorMove(message.playerID);
                return;
            }
            _foolGame.incrementMoveID();
            PlayerMove(message);
        } else {
            if (obj instanceof NotifyMessage.PlayerBet)
            {
                NotifyMessage.PlayerBet message = (NotifyMessage.PlayerBet)obj;
                if (_gameBoard.getPlayerHand() != message.playerID ||
                        _foolGame.getWaitMoveID() != message.moveID)
                {
                    onErrorMove(message.playerID);
                    return;
                }
                _foolGame.incrementMoveID();
                PlayerBet(message);
            }
        }
    }

    /**
     * Logs take or good defence from the take flag, then clears the table through the board and
     * broadcasts EndDealCardInGame.
     */
    public void dropTablePack()
    {//заканчиваем раунд - возможно, берем карты
        if (_gameBoard.isNeedTakeCards())
        {
            _foolGame.LogMessage("Take cards", _gameBoard.getPlayerDefense());
        } else
            _foolGame.LogMessage("Good defense", _gameBoard.getPlayerDefense());
        _gameBoard.dropTablePack();
        _foolGame.SendMessageToListeners(new NotifyMessage.EndDealCardInGame());
        // Reset on every drop so a true value from an earlier drop is never read.
        _tableDropGameOver = false;
        if (_gameBoard._mainPack.getNumCards() == 0)
            _tableDropGameOver = checkGameOver();
    }

    @Override
    public void sendParameters(int newPlayerID)
    {
        _foolGame.SendMessageToListeners(new NotifyMessage.SetTrumpSuit(0, _gameBoard.getTrumpSuit()));
        // With a hidden trump and more than one card in the main pack, listeners get
        // ShowMainPackCardNum(1) after the trump suit.
        if (_foolGame.getFoolAgreed().foolHiddenTrump && _gameBoard._mainPack.getNumCards() > 1)
        {
            _foolGame.SendMessageToListeners(new NotifyMessage.ShowMainPackCardNum(1));
        }
        super.sendParameters(newPlayerID);
    }

    @Override
    public void setGame(BaseGame game)
    {
        // The base is set first, then the Fool-typed game and its board are bound to the fields.
        super.setGame(game);
        _foolGame = (FoolGame) game;
        _gameBoard = _foolGame.getBoard();
    }

    @Override
    public void setPlayerHand(int playerID) {
        // The transfer code goes out before the base call, on every handover including the first
        // from start.
        sendCanTurnCode(playerID);//посылаем код проверки возможности перевода для игрока
        //теперь посылаем на ход
        super.setPlayerHand(playerID);
    }

    @Override
    public void start() {
        //начало игры - первый ход
        setPlayerHand(_gameBoard.getFirstMovePlayer());
    }

    /**
     * Binds the game and board at construction, as setGame does for the no-argument constructor.
     */
    public FoolGameRoundState(FoolGame game)
    {
        super(game, GAME_STATE.GAME_ROUND);
        _foolGame = game;
        _gameBoard = _foolGame.getBoard();
    }
}
