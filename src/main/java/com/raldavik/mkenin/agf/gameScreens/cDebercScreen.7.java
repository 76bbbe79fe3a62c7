package com.raldavik.mkenin.agf.gameScreens;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.agf.agreeds.DebercAgreed;
import com.raldavik.mkenin.agf.cardPacks.cCard;
import com.raldavik.mkenin.agf.cardPacks.cCardPack;
import com.raldavik.mkenin.agf.graph.GraphObjectGroup;
import com.raldavik.mkenin.agf.graph.GraphObjectSprite;
import com.raldavik.mkenin.agf.graph.GraphObjectText;
import com.raldavik.mkenin.agf.graph.cBaseBetList;
import com.raldavik.mkenin.netmsg.cSocketMessage;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class cDebercScreen extends cBaseMultiplayerGameScreen {
	float[] anglesComb;

	/**
	 * Each ordinal plus 2 gives the card count used in TurnCombinationsCards: TERC 3, BERC 4,
	 * NONE2 5, HUNDRED 6, DEBERC 7. Reordering or removing a constant changes those counts.
	 */
	public enum DEBERC_COMB implements Serializable
	{
		NONE,
		TERC, // 3 cards
		BERC, // 4 cards
		NONE2,
		HUNDRED,
		DEBERC;
	}

	/**
	 * One declared combination. The cards array holds 7 slots, the count needed for DEBERC
	 * (ordinal 5 + 2). Only the first ordinal + 2 entries are read.
	 */
	public static class oneCombination
	{
		// NONE, TERC, ..., HUNDRED, DEBERC
		public DEBERC_COMB type;
		// card color, power
		public cCard[] cards = new cCard[ 7 ];

	}

	public playerCombinations[] combinations;

	int numDropTableCards;

	int lastCombPlayer;
	int lastCombKikerPower, lastCombKikerSuit;
	public DEBERC_COMB lastComb;

	String[] roundPointsStr, fullPointsStr;
	String byteLongStr, byteShtrafStr;
	String[] combStrings;


	public cCardPack[] playersWinPacks;

	int playerWinRound;
	int[] roundTorg;
	int[] playersWaitBitePts;

	public int checkedSuit;	// for ONLINE GAME

	int needTurnChangedCard;
	int[] numBites;
	int[] numZeroPoints;
	public int[] roundPoints;

	int currentBite;
	int numPass;

	int lastSayComb, lastSayCombPlayer;
	public boolean[][] playerNoHaveSuit;
	int humanCombSay;
	int waitScoreBella;
	int canSayBellaSecondCard;
	float showCombinationsStrings;
	float showBellaString;
	int lastBellaPlayer;
	int lastPlayerHand;

	boolean showCurrentPoints;

	public boolean obyazGame;
	boolean notFindTrump;		// не нашли козырь
	boolean waitChangeSeven, needAddCards, waitSayCombinations, waitSayAllCombinations,
			needStartGameRound,
			roundBite, waitSayBella;
	boolean playerFindSeven, waitPlayerRedeal, showAllCombinations;
	boolean waitPosled;


	cBaseBetList bellaList;
	cCardPack chSevenPack, seven4Pack, bellaComb;
	cCardPack humanBestComb;

	/**
	 * Reveals and offsets the cards of every declared combination of player i and builds that
	 * player's label in combStrings. Seat 1 is shifted sideways and seats 2 and 3 vertically. Seat
	 * 2 uses a different layout when NUM_PLAYERS is not 3.
	 */
	void TurnCombinationsCards( int i )
	{
		float degr;
		oneCombination myComb;
		int n;
		String nm;
		cCardPack pack = players[ i ].pack;

		int num = combinations[ i ].num;

		for( int j = 0; j < num; j ++ )
		{
			// Integer division centres the combinations around zero. With num = 3 the offsets are
			// -1, 0, 1; with num = 2 they are -1, 0.
			degr = - num / 2 + j;
			myComb = combinations[ i ].comb[ j ];
			if( myComb.type == DEBERC_COMB.NONE )
				continue;
			n = myComb.type.ordinal() + 2;

			if( j == 0 )
				combStrings[ i ] = GetCombName( myComb.type );
			else
				combStrings[ i ] += " + " + GetCombName( myComb.type );

			for( int k = 0; k < n; k ++ )
			{
				// The combination holds its own card objects, so the matching card is looked up in
				// the hand. If it is not found there, it is skipped.
				cCard card = pack.GetCard( myComb.cards[ k ].GetSuit(), myComb.cards[ k ].GetPower() );
				if( card == null )
					continue;
				card.turned = false;
				card.StopMove();
				
				if( i == 0 )
					card.translateY( 50 );
				else
				if( i == 1 )	// right
				{
					// Centres the n cards horizontally. With n = 3 the offsets are -60, -20, 20
					// before the per-combination shift.
					card.translateX( (-40 * n / 2) + k * 40 );
					card.translateY( -60 );
					card.translateX( 100 * degr );
				}
				else
				if( i == 2 )	// left
				{
					if( NUM_PLAYERS == 3 )
					{
						card.translateY( -((-40 * n / 2) + k * 40 ) );
						card.translateX( -60 );
						card.translateY( -(100 * degr) );
					}
					else
					{
						card.translateY( -((-60 * n / 2) + k * 60 / 2 ) );
						card.translateX( k * 20 );

						card.translateX( -140 );
						card.translateY( -90 );
						card.translateY( -degr * 100 );
						card.translateX( 50 * degr );

					}
				}
				else
				if( i == 3 )
				{
					card.translateY( -((-40 * n / 2) + k * 40 ) );
					card.translateX( -60 );
					card.translateY( -(100 * degr) );
				}

            }
		}
	}

	/**
	 * Rebuilds the label badge for every player with declared combinations and starts the display
	 * timer. Seats with num <= 0, or with no label built, keep no badge.
	 */
	void TurnCombinationsCards()
	{
		combStrings = new String[ NUM_PLAYERS ];
		for( int i = 0; i < NUM_PLAYERS; i ++ )
		{
			if( objavaCombGraph[ i ] != null )
				objavaCombGraph[ i ].clear();
			
			if( combinations[ i ].num <= 0 )
				continue;
			TurnCombinationsCards( i );

			if( combStrings[ i ] == null )
				continue;
			// Badge width follows the label length: up to 5 characters gives 200, 6 to 15 gives
			// 450, more than 15 gives 750.
			float wd = 200;
			if( combStrings[ i ].length() > 5 )
				wd = 450;
			if( combStrings[ i ].length() > 15 )
				wd += 300;

			objavaCombGraph[ i ] = new GraphObjectGroup();
			GraphObjectSprite gs = new GraphObjectSprite( gdxGame.assets.textRoundTR );
			gs.setSize( wd, 80 );
			gs.setRotation( anglesComb[ i ] );
			gs.setPosition( playerCenterPoint[ i ].x, playerCenterPoint[ i ].y, Align.center );
			objavaCombGraph[ i ].addObject( gs );

			GraphObjectText go = new GraphObjectText( gdxGame.segoeFontBold, combStrings[ i ] );
			go.setScale( 0.6f );
			go.setColor( Color.BLACK );
			go.setRotation( anglesComb[ i ] );
			go.setPosition( playerCenterPoint[ i ].x, playerCenterPoint[ i ].y, Align.center );
			objavaCombGraph[ i ].addObject( go );
		}
		InitCombGraph();
		showCombinationsStrings = 3;
	}

	/**
	 * Rebuilds the badges from combStrings alone, without touching the cards. The sprite sits 5
	 * units lower than its text.
	 */
	void InitCombGraph()
	{
		for( int i = 0; i < NUM_PLAYERS; i ++ )
		{
			if( objavaCombGraph[ i ] != null )
				objavaCombGraph[ i ].clear();
			
			if( combinations[ i ].num <= 0 )
				continue;

			if( combStrings[ i ] == null )
				continue;
			float wd = 200;
			if( combStrings[ i ].length() > 5 )
				wd = 450;
			if( combStrings[ i ].length() > 15 )
				wd += 300;

			objavaCombGraph[ i ] = new GraphObjectGroup();
			GraphObjectSprite gs = new GraphObjectSprite( gdxGame.assets.textRoundTR );
			gs.setSize( wd, 80 );
			gs.setPosition( playerCenterPoint[ i ].x, playerCenterPoint[ i ].y - 5, Align.center );
			gs.setRotation( anglesComb[ i ] );
			objavaCombGraph[ i ].addObject( gs );

			GraphObjectText go = new GraphObjectText( gdxGame.segoeFontBold, combStrings[ i ] );
			go.setScale( 0.7f );
			go.setColor( Color.BLACK );
			go.setRotation( anglesComb[ i ] );
			go.setPosition( playerCenterPoint[ i ].x, playerCenterPoint[ i ].y, Align.center );
			objavaCombGraph[ i ].addObject( go );
		}
	}

	@Override
	void OnGameMove( int ind )
	{
		if( playerHand == 0 )
			ConstructPlayerPack( true );

		// remember suits the player does not have
		if( tablePack.numCards > 1 )
		{
			cCard last = tablePack.GetLastCard();
			if( tablePack.cards[ 0 ].GetSuit() != last.GetSuit() )
			{
				playerNoHaveSuit[ playerHand ][ tablePack.cards[ 0 ].GetSuit() ] = true;
				if( last.GetSuit() != trumpSuit && trumpSuit >= 0 )
					playerNoHaveSuit[ playerHand ][ trumpSuit ] = true;
			}
		}

		pauseTime = pauseTimeValue;

		// First card of the first trick. If anyone declared a combination, all combinations are
		// shown and the pause is 15 times longer. Otherwise the other players' hands are randomly
		// reordered.
		if( tablePack.numCards == 1 && numDropTableCards == 0 )	// at start
		{
			if( lastCombPlayer >= 0 )
			{
				showAllCombinations = true;
				TurnCombinationsCards();
				stopShowPlayerMessage = new long[ 10 ];
				pauseTime = pauseTimeValue * 15;
				constPauseTime = constPauseValue;
			}
			else	// shuffle cards
			{
				// Starts at 1, so hand 0 keeps its order.
				for( int i = 1; i < NUM_PLAYERS; i ++ )
					for( int j = 0; j < players[ i ].pack.numCards; j ++ )
					{
						cCard cc = players[ i ].pack.cards[ j ];
						int num = gdxGame.assets.rand.nextInt( players[ i ].pack.numCards );
						cc.Change( players[ i ].pack.cards[ num ] );
					}
			}
		}

		gdxGame.playSound( gdxGame.assets.moveCardSound );
		if( startMariage )
		{
			startMariage = false;
			if( playerHand == 0 && (
				NeedSendMessage() || !onlineGame ) )
			{
				bellaComb.Reset();
				bellaComb.AddCard( new cCard( allCardsSprites[ trumpSuit ][ 2 ], trumpSuit, 2 ) );
				bellaComb.AddCard( new cCard( allCardsSprites[ trumpSuit ][ 1 ], trumpSuit, 1 ) );
				bellaComb.cards[ 0 ].turned = false;
				bellaComb.cards[ 1 ].turned = false;
				bellaComb.CreateCardsPositions( 0, true );
				startGameRound = false;
				InitBellaList();
				bellaList.show();
				waitSayBella = true;
			}
			else
			{
				if( NeedSendMessage() )
				{
					cSocketMessage.Move1000Message mes = CreateMove1000Message();
					if( ind < 0 )
					{
						// Suit and power -1 mark a move sent with no card index.
						mes.card.suit = -1;
						mes.card.power = -1;
						mes.startMariage = true;
					}
					else
					{
						cCard cd = tablePack.GetLastCard();
						mes.card.suit = (byte)cd.GetSuit();
						mes.card.power = (byte)cd.GetPower();
						mes.startMariage = true;
					}
					SendMessage( mes );
				}

				lastBellaPlayer = playerHand;
				showBellaString = 3;
				// Either defers the bella score to waitScoreBella or adds the 20 points at once.
				if( gdxGame.settings.debercAgreed.gameDebercBellaScore )
					waitScoreBella = playerHand;
				else
					roundPoints[ playerHand ] +=20;

				if( tablePack.numCards < NUM_PLAYERS )
					SetPlayerHand( NextPlayer( playerHand ) );
				else
				{
					needDropTableCards = true;
					pauseTime = pauseTimeValue * 4;
					// With tap-to-drop enabled, an offline game multiplies the pause by 1,000,000,
					// which leaves clearing to the tap. Online it is only multiplied by 4 more.
					if( gdxGame.curGameSettings.dropTap )
					{
						if( !onlineGame )
							pauseTime *= 1000000;
						else
							pauseTime *= 4;
					}
				}

			}
		}
		else
		{
			if( NeedSendMessage() )
			{
				cSocketMessage.Move1000Message mes = CreateMove1000Message();
				if( ind < 0 )
				{
					mes.card.suit = -1;
					mes.card.power = -1;
					mes.startMariage = false;
				}
				else
				{
					cCard cd = tablePack.GetLastCard();
					mes.card.suit = (byte) cd.GetSuit();
					mes.card.power = (byte) cd.GetPower();
					mes.startMariage = false;
				}
				SendMessage( mes );
			}
			if( tablePack.numCards < NUM_PLAYERS )
				SetPlayerHand( NextPlayer( playerHand ) );
			else
			{
				needDropTableCards = true;
				pauseTime = pauseTimeValue * 4;
				if( gdxGame.curGameSettings.dropTap )
				{
					if( !onlineGame )
						pauseTime *= 1000000;
					else
						pauseTime *= 4;
				}
			}
		}

		// Not rebuilt when the trick is full or while all combinations are on display.
		if( tablePack.numCards != NUM_PLAYERS && !showAllCombinations )
			ConstructPlayerPack( false );
	}



	@Override
	void WriteGame( ObjectOutputStream dataStream ) throws IOException
	{
		super.WriteGame( dataStream );

		dataStream.writeUnshared( numDropTableCards );

		// Writes the count followed by each num, or a single 0 when no combinations exist.
		// ReadGame then reads no nums.
		if( combinations != null && combinations[ 0 ] != null )
		{
			dataStream.writeUnshared( combinations.length );
			for( int i = 0; i < combinations.length; i ++ )
				dataStream.writeUnshared( combinations[ i ].num );
		}
		else
			dataStream.writeUnshared( 0 );

		WritePack( tablePack, dataStream );

		dataStream.writeUnshared( lastCombPlayer );
		dataStream.writeUnshared( lastCombKikerPower );
		dataStream.writeUnshared( lastCombKikerSuit );
		dataStream.writeUnshared( lastComb );

		dataStream.writeUnshared( roundPointsStr );
		dataStream.writeUnshared( byteLongStr );
		dataStream.writeUnshared( byteShtrafStr );

		dataStream.writeUnshared( fullPointsStr );
		dataStream.writeUnshared( combStrings );

		dataStream.writeUnshared( playersWinPacks.length );
		for( int i = 0; i < playersWinPacks.length; i ++ )
			WritePack( playersWinPacks[ i ], dataStream );

		dataStream.writeUnshared( playerWinRound );
		dataStream.writeUnshared( checkedSuit );

		dataStream.writeUnshared( needTurnChangedCard );

		dataStream.writeUnshared( lastSayComb );
		dataStream.writeUnshared( lastSayCombPlayer );
		dataStream.writeUnshared( humanCombSay );

		dataStream.writeUnshared( currentBite );
		dataStream.writeUnshared( playersWaitBitePts );

		dataStream.writeUnshared( canSayBellaSecondCard );
		dataStream.writeUnshared( showCombinationsStrings );
		dataStream.writeUnshared( showBellaString );
		dataStream.writeUnshared( lastBellaPlayer );

		dataStream.writeUnshared( showCurrentPoints );
		dataStream.writeUnshared( obyazGame );
		dataStream.writeUnshared( notFindTrump );
		dataStream.writeUnshared( waitChangeSeven );
		dataStream.writeUnshared( needAddCards );
		dataStream.writeUnshared( waitSayCombinations );
		dataStream.writeUnshared( waitSayAllCombinations );
		dataStream.writeUnshared( needStartGameRound );
		dataStream.writeUnshared( playerFindSeven );
		dataStream.writeUnshared( waitPlayerRedeal );

		dataStream.writeUnshared( needDropTableCards );
		dataStream.writeUnshared( showAllCombinations );
		dataStream.writeUnshared( waitSayBella );
		dataStream.writeUnshared( roundBite );
		dataStream.writeUnshared( tryDoezd );

		dataStream.writeUnshared( waitScoreBella );
		dataStream.writeUnshared( roundPoints );
		dataStream.writeUnshared( numBites );
		dataStream.writeUnshared( numZeroPoints );

		dataStream.writeUnshared( lastPlayerHand );
		dataStream.writeUnshared( playerNoHaveSuit );
		dataStream.writeUnshared( numPass );
		dataStream.writeUnshared( roundTorg );

		WritePack( humanBestComb, dataStream, true );
		WritePack( bellaComb, dataStream, true );

		WritePack( chSevenPack, dataStream, true );
		WritePack( seven4Pack, dataStream, true );

		dataStream.writeUnshared( waitPosled );

		// Padding value that ReadGame reads and discards. It must stay in place to keep anglesComb
		// at the same position.
		dataStream.writeUnshared( 0f );
		dataStream.writeUnshared( anglesComb );
	}

	@Override
	boolean ReadGame( ObjectInputStream dataStream ) throws IOException
	{
		if( !super.ReadGame( dataStream ) )
			return false;

		try
		{
			numDropTableCards = (int) dataStream.readUnshared();

			// Rebuilds the combinations array before the saved counts overwrite each num. This
			// call must precede the loop.
			FindCombinations();
			int v = (int) dataStream.readUnshared();
			for( int i = 0; i < v; i ++ )
				combinations[ i ].num = (int) dataStream.readUnshared();

			if( !ReadPack( tablePack, dataStream ) )
				return false;

			lastCombPlayer = (int) dataStream.readUnshared();
			lastCombKikerPower = (int) dataStream.readUnshared();
			lastCombKikerSuit = (int) dataStream.readUnshared();
			lastComb = (DEBERC_COMB) dataStream.readUnshared();

			roundPointsStr = (String[]) dataStream.readUnshared();
			byteLongStr = (String) dataStream.readUnshared();
			byteShtrafStr = (String) dataStream.readUnshared();

			fullPointsStr = (String[]) dataStream.readUnshared();
			combStrings = (String[]) dataStream.readUnshared();

			// Reads into the existing playersWinPacks, so the saved count must not exceed that
			// array's length.
			v = (int) dataStream.readUnshared();
			for( int i = 0; i < v; i ++ )
				if( !ReadPack( playersWinPacks[ i ], dataStream ) )
					return false;

			playerWinRound = (int) dataStream.readUnshared();
			checkedSuit = (int) dataStream.readUnshared();

			needTurnChangedCard = (int) dataStream.readUnshared();

			lastSayComb = (int) dataStream.readUnshared();
			lastSayCombPlayer = (int) dataStream.readUnshared();
			humanCombSay = (int) dataStream.readUnshared();

			currentBite = (int) dataStream.readUnshared();
			playersWaitBitePts = (int[]) dataStream.readUnshared();

			canSayBellaSecondCard = (int) dataStream.readUnshared();
			showCombinationsStrings = (float) dataStream.readUnshared();
			showBellaString = (float) dataStream.readUnshared();
			lastBellaPlayer = (int) dataStream.readUnshared();

			showCurrentPoints = (boolean) dataStream.readUnshared();
			obyazGame = (boolean) dataStream.readUnshared();
			notFindTrump = (boolean) dataStream.readUnshared();
			waitChangeSeven = (boolean) dataStream.readUnshared();
			needAddCards = (boolean) dataStream.readUnshared();
			waitSayCombinations = (boolean) dataStream.readUnshared();
			waitSayAllCombinations = (boolean) dataStream.readUnshared();
			needStartGameRound = (boolean) dataStream.readUnshared();
			playerFindSeven = (boolean) dataStream.readUnshared();
			waitPlayerRedeal = (boolean) dataStream.readUnshared();
			needDropTableCards = (boolean) dataStream.readUnshared();
			showAllCombinations = (boolean) dataStream.readUnshared();
			waitSayBella = (boolean) dataStream.readUnshared();
			roundBite = (boolean) dataStream.readUnshared();
			tryDoezd = (boolean) dataStream.readUnshared();

			waitScoreBella = (int) dataStream.readUnshared();
			roundPoints = (int[]) dataStream.readUnshared();
			numBites = (int[]) dataStream.readUnshared();
			numZeroPoints = (int[]) dataStream.readUnshared();

			lastPlayerHand = (int) dataStream.readUnshared();
			playerNoHaveSuit = (boolean[][]) dataStream.readUnshared();
			numPass = (int) dataStream.readUnshared();
			roundTorg = (int[]) dataStream.readUnshared();

			if( !ReadPack( humanBestComb, dataStream, true ) )
				return false;
			if( !ReadPack( bellaComb, dataStream, true ) )
				return false;
			if( !ReadPack( chSevenPack, dataStream, true ) )
				return false;
			if( !ReadPack( seven4Pack, dataStream, true ) )
				return false;

			waitPosled = (boolean) dataStream.readUnshared();

			// placeholder value, read and ignored
			float crc = (float) dataStream.readUnshared();
			anglesComb = (float[]) dataStream.readUnshared();

			OnFinishLoadingGame();

			return true;
		}
		catch( Exception e )
		{
			e.printStackTrace();
			return false;
		}
	}

	@Override
	void LoadAgreed()
	{
		gdxGame.settings.debercAgreed = (DebercAgreed) gameAgreed;
	}

	@Override
	void InitAgreed()
	{
		if( gdxGame.settings.debercAgreed.players == 5 )
		{
			gdxGame.settings.debercAgreed.gameDebercDoezd = false;
		}
		if( gdxGame.settings.debercAgreed.gameDebercDoezd )
			gdxGame.settings.debercAgreed.gameDebercShowPoints = false;

		gameAgreed = gdxGame.settings.debercAgreed;
	}

	@Override
	void OnLongClick( Vector2 pos )
	{
		super.OnLongClick( pos );
	}

	@Override
	public int CheckMessageFirstBet()
	{
		cSocketMessage.Bet1000Message message;
		Object msg = GetNetMessage();
		if( msg == null )
			return 0;
		if( msg.getClass() != cSocketMessage.Bet1000Message.class )
			return 0;

		message = (cSocketMessage.Bet1000Message)msg;
		int val = NUM_PLAYERS - 1;

		lastMessageID = message.id;
		if( playerHand == val )
			gdxGame.playSound( gdxGame.assets.actionSound );
		else
		if( message.bet > 0 )
			gdxGame.playSound( gdxGame.assets.actionSound );

		if( gdxGame.settings.internetGame && gdxGame.netClient != null )
			gdxGame.netClient.SendProcessOK( ((cSocketMessage.cBaseMessage)msg).id );

		// The bet is copied out before the message is destroyed.
		int ret = message.bet;
		DestroyMessage( message );
		return ret;
	}

	@Override
	public int CheckMessageSecondBet()
	{
		cSocketMessage.Bet1000Message message;
		Object msg = GetNetMessage();
		if( msg == null )
			return 0;
		if( msg.getClass() != cSocketMessage.Bet1000Message.class )
			return 0;

		message = (cSocketMessage.Bet1000Message)msg;
		int val = NUM_PLAYERS - 1;

		lastMessageID = message.id;
		if( playerHand == val )
			gdxGame.playSound( gdxGame.assets.actionSound );
		// A positive bet carries the chosen suit offset by one: bet 1 selects suit 0, bet 4
		// selects suit 3.
		if( message.bet > 0 )
			checkedSuit = message.bet - 1;

		if( gdxGame.settings.internetGame && gdxGame.netClient != null )
			gdxGame.netClient.SendProcessOK( ((cSocketMessage.cBaseMessage)msg).id );

		int ret = message.bet;
		DestroyMessage( message );
		return ret;
	}

	@Override
	public int CheckMessageRedeal()
	{
		cSocketMessage.Bet1000Message message;
		Object msg = GetNetMessage();
		if( msg == null )
			return 0;
		if( msg.getClass() != cSocketMessage.Bet1000Message.class )
			return 0;

		message = (cSocketMessage.Bet1000Message)msg;

		lastMessageID = message.id;
		if( gdxGame.settings.internetGame && gdxGame.netClient != null )
			gdxGame.netClient.SendProcessOK( ((cSocketMessage.cBaseMessage)msg).id );

		int ret = message.bet;
		DestroyMessage( message );
		return ret;
	}

}
