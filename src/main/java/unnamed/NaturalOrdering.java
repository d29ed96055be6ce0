/*
 * Comparator singletons that order Comparable values by their own compareTo, natural for kind 0
 * and reversed for kind 1; a() swaps between the two shared instances and toString names each.
 */
package unnamed;

import java.io.Serializable;

public final class NaturalOrdering extends xe2 implements Serializable {
   public static final NaturalOrdering NATURAL = new NaturalOrdering(0);
   public static final NaturalOrdering REVERSE = new NaturalOrdering(1);
   public final int kind;

   public NaturalOrdering(int kind) {
      super(0);
      this.kind = kind;
   }

   @Override
   public final int compare(Object first, Object second) {
      Comparable left;
      Comparable right;
      switch(this.kind) {
      case 0:
         left = (Comparable)first;
         right = (Comparable)second;
         // These calls make a null argument fail at once with NullPointerException.
         left.getClass();
         right.getClass();
         return left.compareTo(right);
      default:
         left = (Comparable)first;
         right = (Comparable)second;
         left.getClass();
         // Identical references compare equal without calling compareTo.
         if (left == right) {
            return 0;
         }

         // Reversal swaps the operands instead of negating the result, so a compareTo returning
         // Integer.MIN_VALUE cannot overflow.
         return right.compareTo(left);
      }
   }

   @Override
   public final xe2 a() {
      NaturalOrdering reversed;
      switch(this.kind) {
      case 0:
         reversed = REVERSE;
         break;
      default:
         reversed = NATURAL;
      }

      return reversed;
   }

   @Override
   public final String toString() {
      String description;
      switch(this.kind) {
      case 0:
         description = "Ordering.natural()";
         break;
      default:
         description = "Ordering.natural().reverse()";
      }

      return description;
   }
}
