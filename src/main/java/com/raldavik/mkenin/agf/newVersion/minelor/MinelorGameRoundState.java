/*
 * Runs the play of one Minelor round on top of MinelorGame and its board. checkMessage accepts a
 * PlayerMoveMulti only from the player whose turn it is and only with the current move id.
 * PlayerMove then lays the cards on the table, lets the table decide whether they beat the trick,
 * broadcasts the move and checks the round-ending combinations. onPlayerMove then passes the turn;
 * once every player in game has moved, DropTablePack scores the trick, deals and lets the trick
 * winner lead. Before each lead, CheckCombinationAutoMove asks MinelorBestCombinationFinder for
 * the best combination and may play it automatically.
 */
package com.raldavik.mkenin.agf.newVersion.minelor;

import com.raldavik.mkenin.agf.newVersion.BaseGame;
import com.raldavik.mkenin.agf.newVersion.GAME_STATE;
import com.raldavik.mkenin.agf.newVersion.GameState;
import com.raldavik.mkenin.agf.newVersion.minelor.MinelorBestCombinationFinder.BestCombination;
import com.raldavik.mkenin.agf.newVersion.minelor.MinelorBestCombinationFinder.COMB_TYPE;
import com.raldavik.mkenin.netmsg.NotifyMessage;
import com.raldavik.mkenin.netmsg.NotifyMessage.EndDealCardInGame;
import com.raldavik.mkenin.netmsg.NotifyMessage.PlayerMoveMulti;

public class MinelorGameRoundState extends GameState
{
    /**
     * Rows are picked by COMB_TYPE ordinal in GetCombString, so their order must follow the enum;
     * each row holds three language variants that are sent in one multi-language chat message.
     */
    private final String[][] _combinationNames = {{"", "", ""},
            {"Москва", "Москва", "Moscow"},
            {"Молодка", "Молодка", "Molodka"},
            {"4 конца", "4 конца", "4 ends"},
            {"Бура", "Бура", "Bura"},
            {"Золотая москва", "Золота москва", "Gold moscow"}};

    MinelorGameBoard _gameBoard;
    /**
     * Transient, so setGame restores it after the state is rebuilt without it.
     */
    transient MinelorGame _minelorGame;
    /**
     * Number of players holding a combination, from the last finder run; it is zeroed on every
     * check, and PlayerMove reads it to decide whether a bura ends the round at once.
     */
    private int _numPlayersHaveCombinations = 0;

    private boolean AutoMoveCombination(BestCombination bestCombination, int iPlayer)
    {
        // Nothing is announced or played when the combination is left for the player to play.
        if(!CheckNeedAutoMove(bestCombination, iPlayer))
            return false;

        SendCombinationNameToPlayers(bestCombination);
        AutoMoveCombination(bestCombination);
        return true;
    }

    private boolean CheckCombinationAutoMove(int iPlayer)
    {
        BestCombination bestCombination = MinelorBestCombinationFinder.findBestCombination( _gameBoard, iPlayer );

        // Reset before the null check, so a hand without combinations leaves 0 here.
        _numPlayersHaveCombinations = 0;

        if(bestCombination == null || bestCombination.combType == COMB_TYPE.NONE)
            return false;

        _numPlayersHaveCombinations = bestCombination.numCombinationsHavePlayers;

        return AutoMoveCombination(bestCombination, iPlayer);
    }

    private boolean CheckNeedAutoMove(BestCombination bestCombination, int iPlayer)
    {
        // Gold Moscow is always played out, and so is bura when the agreed rules make it a round
        // win; for example, a molodka held by the leading player, who is the only player with a
        // combination, returns false and that player moves by hand.
        if (bestCombination.combType == COMB_TYPE.GOLD_MOSCOW)
            return true;
        if (bestCombination.combType == COMB_TYPE.BURA && _minelorGame.getMinelorAgreed().minelorBuraWin)
            return true;
        // молодку и буру ходящего игрока не выкладываем автоматически, если больше ни у кого нет комбинаций
        if ((bestCombination.combType == COMB_TYPE.MOLODKA || bestCombination.combType == COMB_TYPE.BURA)
                && bestCombination.nPlayer == iPlayer && bestCombination.numCombinationsHavePlayers <= 1)
            return false;
        return true;
    }

    /**
     * Set by any move of four trumps under minelorBuraWin and cleared when a new trick starts;
     * DropTablePack then ends the round for the trick winner.
     */
    private boolean _lastFirstMoveBura = false;

    private void PlayerMove(PlayerMoveMulti playerMove) {

        MinelorGameTablePack table = (MinelorGameTablePack) _gameBoard.getTablePack();
        // An empty table means this move is the lead of a new trick.
        if(table.numCardLines == 0)
            _lastFirstMoveBura = false;
        int drop=0;
        int numAces=0;
        // Counts power-0 cards and trump-suit cards in the move while placing them.
        for(int i=0; i < playerMove.getCards().length; i++) {
            _gameBoard.MoveCardToTable( playerMove.playerID, playerMove.getCards()[i].suit, playerMove.getCards()[i].power );
            if(playerMove.getCards()[i].power == 0)
                numAces++;
            if(playerMove.getCards()[i].suit == _gameBoard.getTrumpSuit())
                drop++;
        }

        // 0 means the move leads or beats the trick; a positive value is the index of the line it
        // was placed in without beating.
        int nWinPlayer = table.CheckWinnerMove(playerMove.drop, playerMove.playerID);

        // A non-beating move is shown face down when hidden cards are agreed; otherwise its cards
        // are sent sorted by strength.
        if(nWinPlayer != 0 && _minelorGame.getMinelorAgreed().minelorHiddenCards)
            playerMove.turned = true;
        else
            playerMove.setCards( SortArray(playerMove.getCards()) );

        if( nWinPlayer > 0 )
            playerMove.drop = true;
        // The move is broadcast before the round-ending checks, so every client sees the cards
        // that ended the round.
        _minelorGame.SendMessageToListeners( playerMove );

        // Four power-0 cards end the round as a full win when Gold Moscow is agreed.
        if(numAces == 4 && _minelorGame._minelorAgreed.minelorCombGoldMoscow) {
            _minelorGame.RoundFullWin(playerMove.playerID);
            return;
        }

        if(drop == 4 && _minelorGame.getMinelorAgreed().minelorBuraWin) {
            _lastFirstMoveBura = true;
            // With fewer than two players holding combinations, the mover wins the round now;
            // otherwise play goes on and the flag ends the round after this trick.
            if(_numPlayersHaveCombinations < 2) {
                _gameBoard._lastPlayerWinTable = playerMove.playerID;
                _minelorGame.RoundWin(_gameBoard._lastPlayerWinTable);
                return;
            }
        }

        onPlayerMove(playerMove.playerID);
    }

    private void SendCombinationNameToPlayers( BestCombination bestCombination)
    {
        String[] nameCombinationArray = GetCombString(bestCombination.combType);

        if(nameCombinationArray != null )
            _game.SendMessageToListeners( new NotifyMessage.GameChatMessageMultiLang(bestCombination.nPlayer, nameCombinationArray));
    }

    private void SetPlayerHand(int nPlayer) {
        _game.setPlayerHand(nPlayer);

        if(_game.isNeedCompMove(nPlayer) ) {
            _gameBoard.moveCompPlayer(nPlayer, _game.getWaitMoveID());
        }
    }

    private NotifyMessage.Card[] SortArray(NotifyMessage.Card[] cards) {
        int length = cards.length;
        // Exchange sort in place, ascending by getCardPower, so trumps land last; it returns the
        // same array.
        for(int i=0; i < length -1; i++)
            for(int j=i+1; j < length; j++)
                if(_minelorGame.getCardPower(cards[i].suit, cards[i].power) > _minelorGame.getCardPower(cards[j].suit, cards[j].power))
                {
                    NotifyMessage.Card tmpCard = cards[i];
                    cards[i] = cards[j];
                    cards[j] = tmpCard;
                }
        return cards;
    }

    private void onPlayerMove(int nPlayer)
    {
        // Once the trick is full it is dropped; otherwise the turn passes to the next player not
        // lost, who plays the whole hand automatically if its size matches the leading line.
        if( _gameBoard.isAllPlayersMove() )
            DropTablePack();
        else {
            nPlayer = _gameBoard.GetNextPlayerNotLost(nPlayer);

            if(_gameBoard.isNeedAutoMove(nPlayer)) _minelorGame.AutoMoveAllCards(nPlayer);
            else SetPlayerHand(nPlayer);
        }
    }

    protected void DropTablePack() {
        _gameBoard.DropTablePack();

        // A bura in this trick ends the round for whoever took the trick, before any new cards are
        // dealt.
        if(_lastFirstMoveBura) {
            _gameBoard._lastPlayerWinTable = _gameBoard.getTableWinPlayer();
            _minelorGame.RoundWin(_gameBoard._lastPlayerWinTable);
            return;
        }

            _gameBoard.DealNextCardsInRound();

            // Checked after dealing, so a refilled hand keeps play going.
            if( _gameBoard.noCardsToPlay() ) {
                _minelorGame.RoundOver();
                return;
            }

            _minelorGame.SendMessageToListeners( new EndDealCardInGame());

            // The trick winner leads the next trick, and a combination may be played for them.
            int firstPlayerMove = _gameBoard.getTableWinPlayer();

            if(!CheckCombinationAutoMove(firstPlayerMove))
                SetPlayerHand(firstPlayerMove);
    }

    String[] GetCombString(COMB_TYPE combType) {
        return _combinationNames[combType.ordinal()];
    }

    @Override
    public void checkMessage(Object message) {
        if(message instanceof PlayerMoveMulti) {
            PlayerMoveMulti playerMove = (PlayerMoveMulti) message;
            // Moves from anyone but the current hand holder, or with a stale move id, are ignored;
            // the id is bumped before play, so a repeated message is rejected.
            if(_gameBoard.getPlayerHand() == playerMove.playerID &&
                    _minelorGame.getWaitMoveID() == playerMove.moveID) {
                _minelorGame.incrementMoveID();
                PlayerMove( playerMove );
            }
        }
    }

    @Override
    public void setGame(BaseGame game) {
        super.setGame(game);
        _minelorGame = (MinelorGame)game;
        _gameBoard = _minelorGame.getBoard();
    }

    @Override
    public void start() {    // игрок делает первый ход в каждом раунде
        int firstMovePlayer = _gameBoard.getFirstMovePlayer();

        if(!CheckCombinationAutoMove(firstMovePlayer))
            SetPlayerHand(firstMovePlayer );
    }

    private void AutoMoveCombination( BestCombination bestCombination)
    {
        // Moscow plays only the player's power-0 cards; every other combination plays the whole
        // hand.
        if(bestCombination.combType == COMB_TYPE.MOSCOW) {
            _minelorGame.AutoMoveAces(bestCombination.nPlayer);
            return;
        }
        _minelorGame.AutoMoveAllCards(bestCombination.nPlayer);
    }

    public MinelorGameRoundState(MinelorGame minelorGame) {
        super(minelorGame, GAME_STATE.GAME_ROUND );

        _minelorGame = minelorGame;
        _gameBoard = minelorGame.getBoard();
    }

    /**
     * Leaves _gameBoard and _minelorGame unset until setGame runs.
     */
    public MinelorGameRoundState() {
    }
}
