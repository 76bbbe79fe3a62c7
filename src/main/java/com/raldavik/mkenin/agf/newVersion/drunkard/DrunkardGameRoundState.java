package com.raldavik.mkenin.agf.newVersion.drunkard;

import com.raldavik.mkenin.agf.newVersion.BaseGame;
import com.raldavik.mkenin.agf.newVersion.Card;
import com.raldavik.mkenin.agf.newVersion.GAME_STATE;
import com.raldavik.mkenin.agf.newVersion.GameState;
import com.raldavik.mkenin.netmsg.NotifyMessage;

import java.util.ArrayList;

/**
 * Runs the moves of a round and the dispute that follows a tied table. Every dispute counter
 * change is also pushed to the board so that it is saved.
 */
public class DrunkardGameRoundState extends GameState {
	/**
	 * Transient, and restored in setGame.
	 */
	transient DrunkardGame _drunkardGame;
	DrunkardGameBoard _gameBoard;
	
	// Переменные для диспута
	private boolean disputeState;
	private final ArrayList<Integer> disputingPlayers = new ArrayList<Integer>();    
	private int currentDisputeIndex = 0; // Индекс игрока в списке спорщиков, который сейчас ходит
	private int cardsPlayedByCurrentPlayer = 0; // Количество карт, сыгранных текущим игроком
	private boolean isDisputeWithoutBacking; // Флаг спора без подкладывания закрытой карты
	
	private void PlayerMove(int playerId) {
		// В диспуте с подкладыванием первая карта игрока кладётся перевёрнутой
		boolean coverCard = !(disputeState && !isDisputeWithoutBacking && cardsPlayedByCurrentPlayer == 0);
		
		Card card = _gameBoard.moveCardToTable(playerId, coverCard);
		NotifyMessage.PlayerMove pm = new NotifyMessage.PlayerMove(playerId, card.getSuit(), card.getPower(), 0);
		pm.turned = !coverCard;
		_drunkardGame.SendMessageToListeners(pm);
		
		onPlayerMove(playerId);
	}
	
	/**
	 * Rechecked at each dispute start. One disputer with a single card switches everyone to one
	 * face-up card.
	 */
	private void checkDisputeRules() {
		// В диспуте: если у кого-то из спорщиков 1 карта - все кладут по 1 открытой карте
		isDisputeWithoutBacking = false;
		
		for (int playerId : disputingPlayers) {
			if (_gameBoard.getPlayerPack(playerId).getNumCards() == 1) {
				isDisputeWithoutBacking = true;
				System.out.println("Dispute mode changed: Player " + playerId + " has only 1 card. ALL players lay down 1 card face up.");
				break;
			}
		}
		
		_gameBoard.setDisputeWithoutBacking(isDisputeWithoutBacking);
	}
	
	private void onPlayerMove(int player) {
		if (!disputeState) {
			// Нормальный режим: проверка конца ходов
			if (_gameBoard.isAllPlayersMove()) {
				DropTablePack();
			} else
				setPlayerHand(_gameBoard.GetNextPlayerNotLost(player));
		} else {
			// Режим диспута
			cardsPlayedByCurrentPlayer++;
			
			// Получаем оставшиеся карты текущего игрока
			int remainingCards = _gameBoard.getPlayerPack(player).getNumCards();
			
			// Обновляем gameBoard - isDisputeWithoutBacking здесь не меняется
			_gameBoard.setCardsPlayedByCurrentPlayer(cardsPlayedByCurrentPlayer);
			
			// В диспуте с подкладыванием игрок сначала кладёт закрытую карту, затем открытую и только потом передаёт ход
			if (isDisputeWithoutBacking || cardsPlayedByCurrentPlayer != 1 || remainingCards <= 0) {
				cardsPlayedByCurrentPlayer = 0;
				currentDisputeIndex++;
				
				// Передаем изменения в gameBoard
				_gameBoard.setCurrentDisputeIndex(currentDisputeIndex);
				_gameBoard.setCardsPlayedByCurrentPlayer(cardsPlayedByCurrentPlayer);
				
				// After the last disputer, DropTablePack judges the table again, which can start
				// another dispute.
				if (currentDisputeIndex >= disputingPlayers.size()) {
					// Все спорщики сыграли - завершаем диспут
					System.out.println("disputeState stop all moved");
					disputeState = false;
					isDisputeWithoutBacking = false;
					disputingPlayers.clear();
					currentDisputeIndex = 0;
					cardsPlayedByCurrentPlayer = 0;
					DropTablePack();
				} else {
					// Переходим к следующему игроку в диспуте
					setPlayerHand(disputingPlayers.get(currentDisputeIndex));
				}
			} else {
				// Игрок еще должен сыграть 2-ю карту открытой
				setPlayerHand(player);
			}
		}
	}
	
	private void shuffleCards(int playerId) {
		// Перемешивание карт игрока
		_gameBoard.shuffleCards(playerId);
	}
	
	/**
	 * Сбрасывает стол: карты забирает победитель хода, либо начинается диспут между игроками с равными картами.
	 */
	public void DropTablePack() {
		// The board resets its dispute counters here. A negative table winner then marks a tie.
		_gameBoard.DropTablePack();
		// Проверяем, закончилась ли раздача (карты остались не больше чем у одного игрока)
		if (_gameBoard.noCardsToPlay()) {
			_drunkardGame.RoundOver();
			return;
		}
		
		int winPlayer = _gameBoard.getTableWinPlayer();
        if (winPlayer>=0) 
            setPlayerHand(winPlayer);
        else {
        	System.out.println("disputeState start");
        	disputeState = true;
        	currentDisputeIndex = 0;
        	cardsPlayedByCurrentPlayer = 0; // Обнуляем счетчик
        	disputingPlayers.clear();
        	disputingPlayers.addAll(_gameBoard.getDisputingPlayers()); // Определяем спорщиков
        	
        	// With noCardsWinSvara, disputers with no cards end the dispute. One takes the whole
        	// table; several share it and the first one moves.
        	if (_drunkardGame.getDrunkardAgreed().noCardsWinSvara) {
        		// Режим: спорщики, оставшиеся без карт, забирают стол
        		ArrayList<Integer> playersInZero = new ArrayList<Integer>(); 
        		for (int playerId : disputingPlayers) {
        			if (_gameBoard.getPlayerPack(playerId).getNumCards() == 0) {
        				playersInZero.add(playerId);
        			}
        		}
        		
        		if (!playersInZero.isEmpty()) {
        			// Спор заканчивается: один такой спорщик забирает весь стол, несколько - делят его, и первый из них ходит
        			disputeState = false;
        			if (playersInZero.size() == 1) {
        				int catcher = playersInZero.get(0);
        				_gameBoard.giveTableCardsToPlayer(catcher);
        				disputingPlayers.clear();
        				setPlayerHand(catcher);
        				return;
        			} else {
        				_gameBoard.splitTableCards(playersInZero);
        				disputingPlayers.clear();
        				setPlayerHand(playersInZero.get(0));
        				return;
        			}
        		}
        		// Иначе продолжаем спор - не изменяя спорщиков - все играют дальше. 
        	} else {                
        		// Режим: спорщики с 0 карт выходят прямо сейчас. Если остался 1 - он забирает все.
				ArrayList<Integer> activeDisputers = new ArrayList<Integer>();
    			for (int player : disputingPlayers) {
    				if (_gameBoard.getPlayerPack(player).getNumCards() > 0) {
    					activeDisputers.add(player);
    				}
    			}
    			
    			if (activeDisputers.size() == 1) {
    				int catcher = activeDisputers.get(0); // Остался 1 спорщик с картами - он забирает весь стол
    				_gameBoard.giveTableCardsToPlayer(catcher);
    				// Очищаем диспут полностью 
    				disputeState = false;
    				disputingPlayers.clear();
    				// Взявший ход
    				setPlayerHand(catcher);
    				return;
    			} else if (activeDisputers.size() <= 1) {
    				// Ни у одного спорщика нет карт - завершаем спор, стол делится между игроками вне диспута
    				disputeState = false;
    				ArrayList<Integer> playersForTrump = new ArrayList<Integer>();
    				for (int i = 0; i < _gameBoard.getNumPlayers(); i++) {
    					if (_gameBoard.getPlace(i).inGame() && !disputingPlayers.contains(i)
    							&& _gameBoard.getPlayerPack(i).getNumCards() > 0) {
    						playersForTrump.add(i);
    					}
    				}
    				
    				if (!playersForTrump.isEmpty()) {
    					_gameBoard.splitTableCards(playersForTrump); 
    					disputingPlayers.clear();
    					setPlayerHand(playersForTrump.get(0));
    				} else {
    					disputingPlayers.clear();
    					_drunkardGame.RoundOver();
    				}
    				return;
    			} else {
    				// 2+ спорщиков - продолжаем спор между ними
    				disputingPlayers.clear();
    				disputingPlayers.addAll(activeDisputers);
    				
    				// Reset currentDisputeIndex if it's out of bounds
    				if (_gameBoard.getCurrentDisputeIndex() >= disputingPlayers.size())
    					_gameBoard.setCurrentDisputeIndex(0);
    			}
        	}
        	
        	// Определяем режим спора без подкладывания (кто-то с 1 картой)
        	checkDisputeRules();
        	
        	// Устанавливаем первым в диспуте первого спорщика
            if (!disputingPlayers.isEmpty())
                setPlayerHand(disputingPlayers.get(0));
        }
	}
	
	@Override
	public void checkMessage(Object message) {
		
        if (message instanceof NotifyMessage.PlayerBet){
            NotifyMessage.PlayerBet bet   = (NotifyMessage.PlayerBet)message;
            // Only the player whose turn it is may act, and only with the expected moveID. Any
            // other bet gets the full game state resent.
            if (_gameBoard.getPlayerHand() == bet.playerID &&
                    _drunkardGame.getWaitMoveID() == bet.moveID){
                // Incremented before acting, so a repeated message with the same moveID is
                // rejected.
                _drunkardGame.incrementMoveID();
                // Bet 1 plays the top card. Any other value shuffles the player's own pack and
                // keeps the turn with them.
                if (bet.bet == 1)
                	PlayerMove(bet.playerID);
                else {
                	shuffleCards(bet.playerID);
                	_drunkardGame.SendMessageToListeners(bet);
                	setPlayerHand(bet.playerID);
                }
            } else {
                _drunkardGame.CheckMessage(new NotifyMessage.GetLoadGameParameters(bet.playerID));
                System.err.println("HAND ERROR");
            }
        }
	}

	@Override
	public void sendParameters(int playerId) {
		super.sendParameters(playerId);
		// Восстанавливаем состояние диспута из gameBoard
		disputeState = _gameBoard.getTableWinPlayer() < 0; // Если победитель стола < 0, значит идет диспут
		currentDisputeIndex = _gameBoard.getCurrentDisputeIndex();
		cardsPlayedByCurrentPlayer = _gameBoard.getCardsPlayedByCurrentPlayer();
		isDisputeWithoutBacking = _gameBoard.isDisputeWithoutBacking();
		
		if (disputeState && currentDisputeIndex == 0 && cardsPlayedByCurrentPlayer == 0)
			checkDisputeRules(); // Переоценить на случай если правило было обновлено		
	}

	@Override
	public void setGame(BaseGame game) {
		super.setGame(game);
		_drunkardGame = (DrunkardGame)game;
		_gameBoard = _drunkardGame.getBoard();
	}

	@Override
	public void start() {
		// The first mover is chosen by the board, by default the first seat after the dealer that
		// has cards.
		setPlayerHand(_gameBoard.getFirstMovePlayer());
	}

	public DrunkardGameRoundState(DrunkardGame drunkardGame) 
	{
		super(drunkardGame, GAME_STATE.GAME_ROUND);
		_drunkardGame=drunkardGame;
		_gameBoard=drunkardGame.getBoard();
	}
	
	public DrunkardGameRoundState() {
	}
}
