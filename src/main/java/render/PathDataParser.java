/*
 * Turns one path-data command letter and its parameters into nodes appended to path, following the
 * SVG command letters. Z and z add one node with no parameters. Every other letter reads
 * parameters in fixed groups: 1 for H and V, 2 for M, L and T, 4 for S and Q, 6 for C and 7 for A.
 * Each complete group produces one node. Uppercase and lowercase letters use different node
 * classes, and moves go through helpers so only their first pair is a move node.
 */
package render;

import java.util.ArrayList;
import java.util.List;

import render.g_2;

public abstract class PathDataParser
{
    /**
     * Only the first size entries of params are read, so the array may be longer, but a size
     * beyond params.length can read past its end. Size 0 adds nothing except for z or Z.
     */
    public static final void parseCommand(char command, ArrayList path, float[] params, int size)
    {
        if (command == 'z' || command == 'Z')
        {
            path.add(g_2.b_2.c);
        }
        else if (command == 'm')
        {
            parseRelativeMove(path, params, size);
        }
        else if (command == 'M')
        {
            parseAbsoluteMove(path, params, size);
        }
        else if (command == 'l')
        {
            // Incomplete trailing groups are dropped: with size 5, i takes 0 and 2, giving two
            // nodes, and params[4] is never read. The same i <= size - n bound guards every
            // grouped loop here.
            for (int i = 0; i <= size - 2; i += 2)
                path.add(new g_2.m_2(params[i], params[i + 1]));
        }
        else if (command == 'L')
        {
            for (int i = 0; i <= size - 2; i += 2)
                path.add(new g_2.e_2(params[i], params[i + 1]));
        }
        else if (command == 'h')
        {
            // Single-value commands turn each of the size entries into its own node.
            for (int i = 0; i <= size - 1; i++)
                path.add(new g_2.l_2(params[i]));
        }
        else if (command == 'H')
        {
            for (int i = 0; i <= size - 1; i++)
                path.add(new g_2.d_2(params[i]));
        }
        else if (command == 'v')
        {
            for (int i = 0; i <= size - 1; i++)
                path.add(new g_2.r_2(params[i]));
        }
        else if (command == 'V')
        {
            for (int i = 0; i <= size - 1; i++)
                path.add(new g_2.s_2(params[i]));
        }
        else if (command == 'c')
        {
            for (int i = 0; i <= size - 6; i += 6)
                path.add(new g_2.k_2(params[i], params[i + 1], params[i + 2], params[i + 3], params[i + 4], params[i + 5]));
        }
        else if (command == 'C')
        {
            for (int i = 0; i <= size - 6; i += 6)
                path.add(new g_2.c_2(params[i], params[i + 1], params[i + 2], params[i + 3], params[i + 4], params[i + 5]));
        }
        else if (command == 's')
        {
            for (int i = 0; i <= size - 4; i += 4)
                path.add(new g_2.p_2(params[i], params[i + 1], params[i + 2], params[i + 3]));
        }
        else if (command == 'S')
        {
            for (int i = 0; i <= size - 4; i += 4)
                path.add(new g_2.h_2(params[i], params[i + 1], params[i + 2], params[i + 3]));
        }
        else if (command == 'q')
        {
            for (int i = 0; i <= size - 4; i += 4)
                path.add(new g_2.o_2(params[i], params[i + 1], params[i + 2], params[i + 3]));
        }
        else if (command == 'Q')
        {
            for (int i = 0; i <= size - 4; i += 4)
                path.add(new g_2.g_3(params[i], params[i + 1], params[i + 2], params[i + 3]));
        }
        else if (command == 't')
        {
            for (int i = 0; i <= size - 2; i += 2)
                path.add(new g_2.q_2(params[i], params[i + 1]));
        }
        else if (command == 'T')
        {
            for (int i = 0; i <= size - 2; i += 2)
                path.add(new g_2.i_2(params[i], params[i + 1]));
        }
        else if (command == 'a')
        {
            // Flags become booleans through Float.compare with 0.0f, so 0.0f gives false and any
            // other value, -0.0f and NaN included, gives true. For example, 10,10,0,1,0,50,50
            // yields one node with flags true and false.
            for (int i = 0; i <= size - 7; i += 7)
                path.add(new g_2.j_2(params[i], params[i + 1], params[i + 2], Float.compare(params[i + 3], 0.0f) != 0, Float.compare(params[i + 4], 0.0f) != 0, params[i + 5], params[i + 6]));
        }
        else if (command == 'A')
        {
            for (int i = 0; i <= size - 7; i += 7)
                path.add(new g_2.a_2(params[i], params[i + 1], params[i + 2], Float.compare(params[i + 3], 0.0f) != 0, Float.compare(params[i + 4], 0.0f) != 0, params[i + 5], params[i + 6]));
        }
        else
        {
            // Any other character, such as a digit or whitespace, throws IllegalArgumentException
            // naming that character.
            throw new IllegalArgumentException("Unknown command for: " + command);
        }
    }

    /**
     * The first pair becomes g_2.f_2 and later pairs become g_2.e_2, the class 'L' uses, in line
     * with SVG's rule that extra moveto pairs are implicit lineto. Fewer than two parameters add
     * nothing.
     */
    private static final void parseAbsoluteMove(List path, float[] params, int size)
    {
        if (size - 2 >= 0)
        {
            path.add(new g_2.f_2(params[0], params[1]));

            for(int i = 2; i <= size - 2; i += 2)
                path.add(new g_2.e_2(params[i], params[i + 1]));
        }
    }

    /**
     * Relative counterpart: the first pair becomes g_2.n_2, and later pairs use g_2.m_2 as 'l'
     * does.
     */
    private static final void parseRelativeMove(List path, float[] params, int size)
    {
        if (size - 2 >= 0)
        {
            path.add(new g_2.n_2(params[0], params[1]));

            for (int i = 2; i <= size - 2; i += 2)
                path.add(new g_2.m_2(params[i], params[i + 1]));
        }
    }
}
