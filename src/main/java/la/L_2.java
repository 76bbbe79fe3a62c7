/*
 * Returns the constant of the given enum class whose name matches, using Enum.valueOf.
 */
package la;

abstract class L_2 {
   public static Object a(Class enumClass, String name) {
      return Enum.valueOf(enumClass, name);
   }
}
