/*
 * Plays Reversi on a 10-by-10 array where squares 11 to 88 form the board, player p's discs are
 * stored as p+1, empty squares as 0, and cells holding 10 act as the border. NewGame lays out the
 * four starting discs, GenerateAllMoves fills findedMovies with legal destinations, and
 * FindBestMove runs a negamax alpha-beta search that makes and unmakes moves in place on pos.
 * findedMovies is state shared between calls: a search node reuses it if it is non-null and clears
 * it before descending, so each child builds its own list. UseMove applies a chosen move to the
 * board without keeping undo data.
 */
package com.raldavik.mkenin.agf.gameScreens;

import com.raldavik.mkenin.agf.GdxGame;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Random;

public class cReversiBoardGame extends cBaseBoardGame
{
   /**
    * Zero makes Evaluate skip the positional tables and count discs only; FindBestMove overwrites
    * it on each search.
    */
   int mindLevel = 1;
   /**
    * Neighbour offsets on the 10-wide grid: 1 along a row, 10 along a column, 9 and 11 along the
    * diagonals, each in both signs.
    */
   int checkTab[] = {-1, -9, -10, -11, 1, 9, 10, 11};
   /**
    * Holds the list from the latest GenerateAllMoves; AlphaBetaReversi takes it when non-null and
    * sets it back to null, and CheckEnd reads its size, so it must be generated before CheckEnd.
    */
   public ArrayList<TMoveReversi> findedMovies = null;


   /**
    * One candidate move: dest is the square played, and change/numChange record the squares
    * MakeMove flipped so UnMakeMove can restore them.
    */
   static public class TMoveReversi implements Serializable
   {
      byte change[] = new byte[20];
      byte numChange = 0;
      int dest;
      int removePotencialPos = -1;
      int numAddPotencial = 0;

      public TMoveReversi(int dest)
      {
         this.dest = dest;
         numAddPotencial = 0;
      }

      /**
       * Copies dest and numAddPotencial only; the flip record starts empty.
       */
      TMoveReversi(TMoveReversi m)
      {
         dest = m.dest;
         numAddPotencial = m.numAddPotencial;
      }

      public TMoveReversi()
      {
         dest = 0;
      }
   }

   Random rand = new Random();

   cReversiBoardGame(GdxGame myGdx)
   {
      useMovesBitset = false;
// position table of the other colour is determined by symmetry
      StTab[1] = new int[]{
         10, 10, 10, 10, 10, 10, 10, 10, 10, 10,
         10, 20, -20, 10, 10, 10, 10, -20, 20, 10,
         10, -20, -20, -10, -10, -10, -10, -20, -20, 10,
         10, 10, -10, 0, 0, 0, 0, -10, 10, 10,
         10, 10, -10, 0, 0, 0, 0, -10, 10, 10,
         10, 10, -10, 0, 0, 0, 0, -10, 10, 10,
         10, 10, -10, 0, 0, 0, 0, -10, 10, 10,
         10, -20, -20, -10, -10, -10, -10, -20, -20, 10,
         10, 20, -20, 10, 10, 10, 10, -20, 20, 10,
         10, 10, 10, 10, 10, 10, 10, 10, 10, 10};
      // Fills StTab[0] back to front so StTab[0][99-b] equals StTab[1][b]; for example
      // StTab[0][88] takes StTab[1][11], which is 20.
      int a = StTab[1].length - 1;
      StTab[0] = new int[StTab[1].length];
      for (int b = 0; b < StTab[1].length; b++)
      {
         StTab[0][a] = StTab[1][b];
         a--;
      }
      // Each StartPos row is a diagonal pair of centre squares: row 0 holds 45 and 54, row 1 holds
      // 44 and 55.
      StartPos = new byte[2][];
      StartPos[0] = new byte[2];
      StartPos[1] = new byte[2];
      StartPos[0][0] = (4 * 10) + 5;
      StartPos[0][1] = (5 * 10) + 4;
      StartPos[1][0] = (4 * 10) + 4;
      StartPos[1][1] = (5 * 10) + 5;
   }

   void NewGame(GdxGame myGdx, int stMove)
   {
      numMoves = 0;
      // The board starts as a copy of StartBoard, so the border cells come from there.
      pos = new int[StartBoard.length];
      for (int a = 0; a < pos.length; a++)
      {
         pos[a] = StartBoard[a];
      }

      for (int a = 0; a < 2; a++)
      {
         // stMove 0 gives player 0 (value 1) the 45/54 diagonal; any other value swaps the
         // colours.
         if (stMove == 0)
         {
            pos[StartPos[0][a]] = 1;
            pos[StartPos[1][a]] = 2;
         }
         else
         {
            pos[StartPos[0][a]] = 2;
            pos[StartPos[1][a]] = 1;
         }
      }
   }

   @Override
   int Evaluate(int mP, int adverseP)
   {
      // small random noise added to the score
      int sc = rand.nextInt(3);
      // Each own disc adds 5 plus its table weight, and each opposing disc subtracts the same; for
      // mP 1, a disc on 12 adds 5 + (-20) = -15, while one on corner 11 adds 25.
      for (int a = 0; a < this.pos.length; a++)
      {
         if (pos[a] == mP + 1)
         {
            if (mindLevel > 0)
            {
               sc += StTab[mP][a];
            }
            sc += 5;
         }
         else if (pos[a] == adverseP + 1)
         {
            if (mindLevel > 0)
            {
               sc -= StTab[adverseP][a];
            }
            sc -= 5;
         }
      }
      return sc;
   }

   @Override
   void GenerateAllMoves(int pl)
   {
      // empty square with next to the opponent's piece -> is it a potencial move
      boolean isMove = false;
      int opPl = (pl == 0) ? 1 : 0;
      findedMovies = new ArrayList<>();
      for (int a = 0; a < pos.length; a++)
      {
         // An empty square is legal if, in some direction, one or more opponent discs are followed
         // by an own disc; isMove is reset for each square and ends the direction loop once it
         // turns true.
         if (pos[a] == 0)
         {
            isMove = false;
            for (int b = 0; b < checkTab.length && !isMove; b++)
            {
               if (pos[a + checkTab[b]] == opPl + 1)
               {
                  int dirPos = a + checkTab[b];
                  for (int c = 0; c < 8; c++)
                  {
                     dirPos += checkTab[b];
                     // The walk fails on leaving 11..88, reaching a border cell, or reaching an
                     // empty square.
                     if (dirPos < 11 || dirPos > 88 || pos[dirPos] == 10 || pos[dirPos] == 0)
                     {
                        isMove = false;
                        break;
                     }
                     else if (pos[dirPos] == pl + 1)
                     {
                        isMove = true;
                        break;
                     }
                  }
               }
            }

            if (isMove)
            {
               findedMovies.add(new TMoveReversi(a));
            }
         }
      }
   }

   @Override
   int EndGameValue(int ply)
   {
      // A larger ply gives a larger magnitude; AlphaBetaReversi passes the remaining depth, so a
      // win found with more depth left, meaning sooner, scores higher.
      return (-(3000000 - MAX_PLY + ply));
   }

   @Override
   boolean CheckEnd(int pl)
   {
      // Only inspects the list from the latest GenerateAllMoves; pl is not used.
      if (findedMovies.size() == 0)
      {
         return true;
      }
      else
      {
         return false;
      }
   }

   /**
    * Negamax with alpha-beta that returns the score from pl's side; at the root, where bestMove is
    * non-null, it writes the chosen square into bestMove.dest.
    */
   int AlphaBetaReversi(int depth, int pl, TMoveReversi bestMove, int alfa, int beta)
   {
      int opPl;

      if (pl == 0)
      {
         opPl = 1;
      }
      else
      {
         opPl = 0;
      }
      if (depth == 0)
      {
         return Evaluate(pl, opPl);
      }
      // A list left non-null by the pass branch below, or set before the call, is reused here
      // instead of being regenerated.
      if (findedMovies == null)
      {
         GenerateAllMoves(pl);
      }
      ArrayList<TMoveReversi> moves = findedMovies;
      // Cleared so that child nodes generate their own lists instead of reusing this one.
      findedMovies = null;

      if (moves.size() == 0)
      {
         // No legal move: pass if the opponent can move, otherwise score the finished game.
         GenerateAllMoves(opPl);
         if (findedMovies.size() > 0)
         {
            // Passing keeps the same depth; the opponent's list just generated is still in
            // findedMovies, and the recursive call reuses it.
            return -AlphaBetaReversi(depth, opPl, null, -beta, -alfa);
         }
         findedMovies = null;
         // Neither side can move, so the disc difference decides the result; for example, cnt 3
         // returns -EndGameValue(depth), a large positive win.
         int cnt = 0;
         for (int a = 0; a < pos.length; a++)
         {
            if (pos[a] == pl + 1)
            {
               cnt++;
            }
            else if (pos[a] == opPl + 1)
            {
               cnt--;
            }
         }
         if (cnt > 0)
         {
            return -EndGameValue(depth);
         }
         if (cnt < 0)
         {
            return EndGameValue(depth);
         }
         return 0;
      }

      // The root defaults to the first move, so bestMove is set even if no move raises alfa.
      if (bestMove != null && moves.size() > 0)
      {
         bestMove.dest = moves.get(0).dest;
      }
      // only one move generated
      if (moves.size() == 1 && bestMove != null)
      {
         // A single root move is taken without searching; FindBestMove ignores the returned 0.
         return (0);
      }

      // iterating trought all moves
      int bestR = -3000000;
      int r = 0;
      for (TMoveReversi move : moves)
      {

         MakeMove(move, pl);
         r = -AlphaBetaReversi(depth - 1, opPl, null, -beta, -alfa);
         // The move is unmade before comparing so that pos is restored for the next sibling.
         UnMakeMove(move, pl);
         if (r > bestR)
         {
            bestR = r;
         }
         // Only moves that beat alfa replace bestMove.dest; the returned bestR may lie outside the
         // window.
         if (bestR > alfa)
         {
            if (bestMove != null)
            {
               bestMove.dest = move.dest;
            }
            alfa = bestR;
         }
         if (alfa >= beta)
         {
            break;
         }
      }
      return (bestR);
   }

   void MakeMove(TMoveReversi move, int player)
   {
      pos[move.dest] = player + 1;
      int opPl = (player == 0) ? 1 : 0;
      // flipping enclosed opponent pieces in each direction
      for (int b = 0; b < checkTab.length; b++)
      {
         if (pos[move.dest + checkTab[b]] == opPl + 1)
         {
            // The walk starts from dest, and step c=0 is the adjacent opponent disc, so an own
            // disc is found at c of at least 1 and the c squares before it are flipped. For
            // example, with dest 43, an opponent disc on 44 and an own disc on 45, c is 1 and only
            // 44 flips.
            int dirPos = move.dest;
            for (int c = 0; c < 8; c++)
            {
               dirPos += checkTab[b];
               if (dirPos < 11 || dirPos > 88 || pos[dirPos] == 10 || pos[dirPos] == 0)
               {
                  break;
               }
               else if (pos[dirPos] == player + 1)
               {

                  // trans oposite
                  dirPos = move.dest;
                  for (int d = 0; d < c; d++)
                  {
                     dirPos += checkTab[b];
                     if (pos[dirPos] == opPl + 1)
                     {
                        // Each flip is appended to change so UnMakeMove can return it to the
                        // opponent; the array holds 20 entries.
                        move.change[move.numChange] = (byte) dirPos;
                        move.numChange++;
                        pos[dirPos] = player + 1;
                     }
                  }
                  break;
               }
            }
         }
      }
   }

   void UnMakeMove(TMoveReversi move, int player)
   {
      // Reverses MakeMove for the same move and player, relying on the change list that MakeMove
      // filled.
      pos[move.dest] = 0;
      int opPl = (player == 0) ? 1 : 0;
      // undo change
      for (int a = 0; a < move.numChange; a++)
      {
         pos[move.change[a]] = opPl + 1;
      }
   }

   /**
    * Same flipping as MakeMove but without recording flips, so UnMakeMove cannot undo the result.
    */
   public void UseMove(TMoveReversi move, int player)
   {
      pos[move.dest] = player + 1;
      int opPl = (player == 0) ? 1 : 0;
      // flipping enclosed opponent pieces in each direction
      for (int b = 0; b < checkTab.length; b++)
      {
         if (pos[move.dest + checkTab[b]] == opPl + 1)
         {
            int dirPos = move.dest;
            for (int c = 0; c < 8; c++)
            {
               dirPos += checkTab[b];
               if (dirPos < 11 || dirPos > 88 || pos[dirPos] == 10 || pos[dirPos] == 0)
               {
                  break;
               }
               else if (pos[dirPos] == player + 1)
               {

                  // trans oposite
                  dirPos = move.dest;
                  for (int d = 0; d < c; d++)
                  {
                     dirPos += checkTab[b];
                     if (pos[dirPos] == opPl + 1)
                     {
                        pos[dirPos] = player + 1;
                     }
                  }
                  break;
               }
            }
         }
      }
   }

   public TMoveReversi FindBestMove(int pl, int mLev)
   {
      MainPlayerMove = pl;
      // mLev is stored for Evaluate; 0 turns off the positional weights.
      mindLevel = mLev;
      numMoves++;

      stopThink = false;

      // If pl has no move, the search passes and bm.dest stays 0.
      TMoveReversi bm = new TMoveReversi();

      // Searches with the full window of ±3000000 at depth MAX_PLY; any findedMovies still set on
      // entry is used as pl's root list.
      AlphaBetaReversi(MAX_PLY, pl, bm, -3000000, 3000000);

      return bm;
   }
}
