package mellevik.google.iab;

public class IabPayHelper
{
}
