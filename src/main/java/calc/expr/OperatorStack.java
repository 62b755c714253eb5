/*
 * Stack specialised to Operation: peek and pop cast their results, and push(Object) goes through
 * pushOperator, so pushing another type throws ClassCastException.
 */
package calc.expr;

import java.util.Stack;

public class OperatorStack extends Stack {
    public Operation peek() {
        return (Operation) super.peek();
    }
    public Operation pop() {
        return (Operation) super.pop();
    }
    public Operation pushOperator(Operation operation) {
        return (Operation) super.push(operation);
    }
    public Object push(Object object) {
        return this.pushOperator((Operation) object);
    }
}
