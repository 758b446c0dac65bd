// Stands in for the gomobile binding's centrifuge.ClientInfo (only named as a return type by the binding).
package centrifuge;

public final class ClientInfo {
}
