/*
 * Builds the four static entries for the AES-EAX key type once, when the class is initialized. The
 * type URL is shared by the type template and the key format, while the manager and registration
 * entries are keyed by class.
 */
package unnamed;

public abstract class AesEaxKeys
{
    public static final KeyTypeEntry aesEaxKeyTypeTemplate;
    public static final KeyManagerEntry aesEaxKeyManager;
    public static final KeyFormatEntry aesEaxKeyFormat;
    public static final KeyRegistration aesEaxKeyRegistration;

    static {
        final TypeUrl typeUrl = TypeUrlFactory.create("type.googleapis.com/google.crypto.tink.AesEaxKey");
        aesEaxKeyManager = new KeyManagerEntry(AesEaxKeyManagerImpl.class);
        aesEaxKeyTypeTemplate = new KeyTypeEntry(typeUrl);
        aesEaxKeyRegistration = new KeyRegistration(AesEaxKeyProto.class);
        aesEaxKeyFormat = new KeyFormatEntry(typeUrl, new KeyFormatFactory(23));
    }
}
