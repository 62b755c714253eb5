/*
 * Stack specialised to ComplexNumber: peek and pop cast their results, and push(Object) goes
 * through pushNumber, so pushing another type throws ClassCastException.
 */
package calc.expr;

import java.util.Stack;

public class NumberStack extends Stack {
    public ComplexNumber peek() {
        return (ComplexNumber) super.peek();
    }
    public ComplexNumber pop() {
        return (ComplexNumber) super.pop();
    }
    public ComplexNumber pushNumber(ComplexNumber number) {
        return (ComplexNumber) super.push(number);
    }
    public Object push(Object object) {
        return this.pushNumber((ComplexNumber) object);
    }
}
