/*
 * Base for suspend lambdas that records their parameter count; without a completion, toString
 * renders through mp2.a instead of the inherited form.
 */
package unnamed;

public abstract class SuspendLambda extends q90 implements ea1 {
   private final int arity;

   public SuspendLambda(int arity, p90 completion) {
      super(completion);
      this.arity = arity;
   }

   @Override
   public int getArity() {
      return this.arity;
   }

   @Override
   public String toString() {
      String text;
      if (this.getCompletion() == null) {
         lp2.a.getClass();
         text = mp2.a(this);
      } else {
         text = super.toString();
      }

      return text;
   }
}
