/*
 * Declares an empty public class that holds no fields or methods.
 */
package mellevik.google.iab;

public class IabPayConsts
{
}
