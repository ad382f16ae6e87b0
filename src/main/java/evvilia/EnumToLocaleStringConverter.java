package evvilia;

/** @ingroup kit
 */
public class EnumToLocaleStringConverter
{
}
