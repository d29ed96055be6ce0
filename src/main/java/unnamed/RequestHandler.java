/*
 * Declares a handler that tests a match context and handles requests.
 */
package unnamed;

public interface RequestHandler extends BaseHandler {

    Object handle(HandlerRequest request, HandlerContext context, HandlerCallback callback);

    Boolean matches(MatchContext context);
}
